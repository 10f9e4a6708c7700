/*
 * Plays a tone from two seek bars. The tone bar picks a key index and sounds only while it is
 * being touched, and the volume bar sets a fader level shown in decibels. Both bars feed volume(),
 * which pans by the tone bar's progress in stereo or puts the level on both channels in mono, and
 * does nothing while isStop is true. isStop, current, fader and isStereo are shared by the
 * listeners, the stop button and volume(). In portrait, the bars are resized after the first
 * layout to fill layTone.
 */
package com.quasaro.theremin;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Fader extends AppCompatActivity implements View.OnClickListener
{
    private TextView textView, textViewVol, texSwi;
    private Switch steMon;
    private Drawable cursore;
    private LinearLayout layTone;
    private Button bstop;
    /**
     * current is the key index, tone progress plus 28; fader is the last volume-bar progress,
     * starting at 50 to match the bar.
     */
    private int min = 0, max = 100, current=50, volu=0, fader=50;
    private DammiLaNota dammiLaNota;
    private SeekBar seekBarTon, seekBarVol;
    private Player player;
    private Stereo stereo;
    private float pitch=1f;
    private AdView mAdView;
    /**
     * isStop is true whenever no tone is sounding; only a touch on the tone bar clears it.
     */
    private boolean isStereo = false, isStop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fader);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        stereo = new Stereo();
        dammiLaNota = new DammiLaNota();
        player = new Player(this);

        textView = findViewById(R.id.textView);
        textViewVol = findViewById(R.id.textViewVol);
        texSwi = findViewById(R.id.texSwi);
        layTone = findViewById(R.id.layTone);

        seekBarTon = findViewById(R.id.seekBarTon);
        // No listeners are attached yet, so these setProgress calls fire no callbacks, and current
        // stays at 50 until the tone bar is first touched.
        seekBarTon.setProgress(180);

        seekBarVol = findViewById(R.id.seekBarVol);
        seekBarVol.setProgress(50);

        // isStop is still true here, so this call changes nothing.
        volume(current-28, fader);

        // Set by hand because setProgress(50) ran before the listener was attached; 50 maps to -20
        // dB by the formula below.
        textViewVol.setText("-20 dB");

        steMon = findViewById(R.id.steMon);

        bstop = findViewById(R.id.bstop);
        bstop.setOnClickListener(this);

        mAdView = findViewById(R.id.adViewf);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ViewTreeObserver vto1 = layTone.getViewTreeObserver();
        if (vto1.isAlive()) {
            vto1.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // Runs once, since layTone's size is known only after layout.
                            layTone.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int h = layTone.getHeight();
                            int w = layTone.getWidth();

                            // the seek bars are rotated in portrait, so swap their dimensions
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                // Width takes layTone's height and height takes its width, e.g. a
                                // layTone 300 wide and 900 high gives each bar width 900 and
                                // height 300.
                                seekBarTon.getLayoutParams().width = h;
                                seekBarTon.getLayoutParams().height = w;
                                seekBarVol.getLayoutParams().width = h;
                                seekBarVol.getLayoutParams().height = w;
                            }
                            // Called in every orientation, though the params change only in
                            // portrait.
                            seekBarVol.requestLayout();
                            seekBarTon.requestLayout();
                        }
                    }
            );
        }

        seekBarVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Two linear pieces. Below 70, 50 gives round(40) - 60 = -20 dB. From 70 up, 70
                // gives 30 - 33 = -3 dB and 100 gives 43 - 33 = 10 dB. 0 is shown as minus
                // infinity.
                if(progress == 0)
                    textViewVol.setText("-\u221E dB");
                else if(progress < 70)
                    textViewVol.setText((int) Math.round(progress * 0.8) - 60+" dB");
                else
                    textViewVol.setText((int) Math.round(progress * 0.43) - 33+" dB");
                // The level reaches the player now only if it is playing; otherwise it waits in
                // fader.
                fader = progress;
                volume(current - 28, fader);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        seekBarTon.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The 28 offset moves the bar onto key indices, e.g. progress 22 gives key 50;
                // current - 28 below turns it back into the progress used as pan position.
                current = progress + 28;
                pitch = dammiLaNota.tasti(current) / 1000f;
                if (!isStop)
                    player.playerPitch(pitch);
                volume(current- 28, fader);
                // The label is built from the frequency value itself, not from pitch.
                textView.setText(""+dammiLaNota.laNota(dammiLaNota.tasti(current)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Touching the bar starts the tone and releasing it stops it, so the sound lasts
                // only while a finger is down.
                if (isStop)
                {
                    player.play();
                    isStop = false;
                    // A touch on the thumb moves nothing, so the bar's note is applied here.
                    onProgressChanged(seekBar, seekBar.getProgress(), false);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Guarded so that a release after the stop button was pressed does not stop the
                // player a second time.
                if (!isStop)
                {
                    player.stop();
                    isStop = true;
                }
            }
        });
        steMon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton prSw, boolean isChecked)
            {
                // Only the flag and label change; the channel gains follow at the next volume()
                // call, that is, the next tone or volume bar move while playing.
                if(!isChecked)
                {
                    isStereo = false;
                    texSwi.setText("Mono");
                }
                else
                {
                    isStereo = true;
                    texSwi.setText("Stereo");
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bstop:
                // Stops only if sounding, which keeps isStop and the player in step with the tone
                // bar's release handler.
                if (!isStop)
                {
                    player.stop();
                    isStop = true;
                }
                break;
        }
    }

    /**
     * Does nothing while stopped. A fader level set during silence is applied on the next tone-bar
     * change after playback starts. In mono, 50 becomes 0.5 per channel. In stereo, position, the
     * tone bar's progress, sets the pan.
     */
    public void volume(float position, int volu)
    {
        // In stereo, both gains come from Stereo.panpotKey, its first and second values going to
        // the player in that order.
        if (!isStop)
        {
            if (isStereo)
                player.Volume(stereo.panpotKey(position, volu)[0], stereo.panpotKey(position, volu)[1]);
            else
                player.Volume(volu / 100f, volu / 100f);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the player whether or not it is playing.
        player.destoy();
    }
}
