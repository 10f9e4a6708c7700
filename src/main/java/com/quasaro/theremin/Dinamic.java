/*
 * Turns device orientation into a theremin-like tone. Each azimG sensor update maps an angle to a
 * key index, shows the note and frequency, rotates the bus label, sets the Player's pitch while
 * playing and reapplies volume. A rotary knob, added after the first layout, sets the level (volu)
 * and an on/off state. volume() turns these into channel gains: the same level on both channels in
 * mono, or a pan by angle through Stereo in stereo. Play and the mono/stereo button flip isPlay
 * and isStereo through onClick. The sensor callback, the knob listener, the buttons and volume()
 * all read and write the fields gradi, volu, state, isPlay and isStereo.
 */
package com.quasaro.theremin;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Dinamic extends AppCompatActivity implements View.OnClickListener
{
    private TextView bus, valori, ste;
    private LinearLayout ima, play, monSte;
    private int deltaTesla=0, taraTesla, sample=500,prog=99;
    private float gradi;
    /**
     * volu holds the knob's last percentage, starting at 99; the sensor callback and Play reapply
     * it.
     */
    private int h=0,w=0, volu=99;
    private boolean onOff=true, isPlay = false, isStereo=false;
    private Player player;
    private DammiLaNota dammiLaNota;
    private Animate animate;
    private int currentRotation = 0;
    private AccelerometerSensor accelerometerSensor;
    private BaseSensor[] sensors;
    /**
     * state mirrors the knob's on/off switch; while it is false, every volume() call sets both
     * channels to 0.
     */
    private boolean state = true;
    private Handler mHandler;
    private Stereo stereo;
    private PitchSound ps;
    /**
     * Start angle of the next rotate animation, so each animation continues from where the
     * previous one ended.
     */
    private float currectAzimuth = 0;
    private AdView mAdView;
    private float pitch = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinamic);
        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dammiLaNota = new DammiLaNota();
        player = new Player(this);
        stereo = new Stereo();
        animate = new Animate();

        ima=findViewById(R.id.ima);
        valori=findViewById(R.id.valori);
        ste=findViewById(R.id.ster);
        play=findViewById(R.id.Play);
        monSte = findViewById(R.id.monSte);
        bus = findViewById(R.id.bus);
        bus.setOnClickListener(this);
        play.setOnClickListener(this);
        monSte.setOnClickListener(this);

        mAdView = findViewById(R.id.adViewd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // ima has no size until it is laid out, so the knob is built in the first global layout
        // callback.
        ViewTreeObserver vto = ima.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // The listener removes itself first so that it runs once; otherwise
                            // each later layout pass, including the one requestLayout triggers
                            // below, would add another knob.
                            ima.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int p=ima.getWidth();
                            int q=ima.getHeight();
                            // min is the shorter side, e.g. a 600×400 ima gives a 400×400 knob; if
                            // a side is 0, no knob is made.
                            int min = p;
                            if(p>q)
                                min= q;
                            if(min!=0)
                                pVolume(min,min);
                            // Shrinks the longer side of play to match the shorter one so the
                            // button is square; monSte below is treated the same way.
                            if(play.getHeight()>play.getWidth())
                            {
                                play.getLayoutParams().height=play.getWidth();
                            }
                            else
                            {
                                play.getLayoutParams().width=play.getHeight();
                            }
                            if(monSte.getHeight()>monSte.getWidth())
                            {
                                monSte.getLayoutParams().height=monSte.getWidth();
                            }
                            else
                            {
                                monSte.getLayoutParams().width=monSte.getHeight();
                            }
                            // Changed LayoutParams take effect only after requestLayout.
                            play.requestLayout();
                            monSte.requestLayout();
                        }
                    }
            );
        }

        mHandler = new Handler();
        // Of these callbacks, only azimG drives sound and display; azimuth just records gradi for
        // the knob listener and the Play button.
        BaseSensor.Callback mCB = new BaseSensor.Callback()
        {
            @Override
            public void tesla(double x)
            {
                if(x==taraTesla)
                    deltaTesla =0;
                deltaTesla =(int)(x>taraTesla? Math.round(x-taraTesla): Math.round(taraTesla-x));
            }

            @Override
            public void azimuth(float azimuth)
            {
                gradi = azimuth;
            }

            @Override
            public void azimG(final double azim)
            {
                // Negative angles become positive, and other angles are measured back from 360,
                // e.g. -90 gives 90 and 30 gives 330.
                double finAzim = azim < 0 ? -1 * azim : 360 - azim;

                // map the angle to a key index
                currentRotation=(int)Math.round((finAzim + 4.33)/4.33);
                // Each 4.33 degrees is one key, offset by one: finAzim 90 gives round(21.79) = 22,
                // 0 gives 1 and 360 gives 84. The value from tasti is shown as the frequency, so
                // dividing it by 1000 gives the pitch passed to the player.
                pitch = dammiLaNota.tasti(currentRotation)/1000f;

                // While stopped, the pitch is only displayed; the first update after Play sends
                // it.
                if (isPlay)
                    player.playerPitch(pitch);
                valori.setText("Set Pitch=  "+pitch+ "\nFreq= "+pitch * 1000f + "\nangolo= "+currentRotation);
                float azimuth = (float)azim;
                // Rotates bus about its centre from the last angle to the raw azim (not finAzim)
                // over 500 ms; setFillAfter keeps it at the end angle.
                Animation an = new RotateAnimation(currectAzimuth, azimuth, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                // Store the current position
                currectAzimuth = azimuth;
                an.setDuration(500);
                an.setRepeatCount(0);
                an.setFillAfter(true);
                bus.startAnimation(an);
                // The note label takes the frequency value, pitch × 1000, which undoes the
                // division above.
                bus.setText(""+dammiLaNota.laNota(pitch*1000f));
                // Pans by finAzim on every update; with the knob off it passes 0, and volume()
                // then sets both channels to 0 anyway.
                if(state)
                    volume((float) finAzim, volu);
                else
                    volume((float) finAzim, 0);
            }
        };


        // The sensor is started here, paused in onPause and started again in onResume.
        accelerometerSensor = new AccelerometerSensor(this, 40L, mCB);

        sensors = new BaseSensor[]{accelerometerSensor};



        // Same guard as onResume, so the sensor is resumed only if it reports that it is paused.
        if (accelerometerSensor.isPaused()) {
            accelerometerSensor.resume();
        }
    }

    /**
     * Builds the volume knob at h × w inside ima and wires it to state and volu; the layout
     * listener calls it with both sides equal. These h and w are the parameters, not the fields of
     * the same names.
     */
    public  void pVolume(int h, int w)
    {
        RoundKnobButton rv = new RoundKnobButton(this, R.drawable.rotoron,R.drawable.rotoroff, h, w);
        ima.addView(rv);
        // volu keeps its 99 until onRotate reports a new percentage.
        rv.setRotorPercentage(100);
        rv.SetListener(new RoundKnobButton.RoundKnobButtonListener()
        {
            @Override
            public void onStateChange(boolean newState)
            {
                // Turning the knob off leads to volume(gradi, 0), which sets both channels to 0
                // because state is already false; turning it on restores volu.
                state = newState;
                if (newState)
                    volume(gradi, volu);
                else
                    volume(gradi, 0);
            }

            @Override
            public void onRotate(int percentage)
            {
                // The level is stored even while the knob is off, so it comes back when the knob
                // is turned on.
                volu = percentage;
                if (state)
                    volume(gradi, percentage);
                else
                    volume(gradi, 0);

                // valori also shows the sensor's pitch text, so the next azimG update replaces
                // this percentage.
                valori.setText(""+percentage);
            }

        });
    }

    @Override
    public void onClick(View v)
    {
        // bus only flips onOff; Play and monSte change sound state.
        switch (v.getId())
        {
            case R.id.bus:
                if(onOff)
                    onOff=false;
                else
                    onOff=true;
                break;
            case R.id.Play:
                // The level is reapplied right after isPlay is set, because volume() sends nothing
                // while isPlay is false.
                if(!isPlay)
                {
                    player.play();
                    isPlay = true;
                    play.setBackgroundResource(R.drawable.stop);
                    volume(gradi, volu);
                }
                else
                {
                    player.stop();
                    isPlay = false;
                    play.setBackgroundResource(R.drawable.play);
                }
                break;
            case R.id.monSte:
                // Only the flag and labels change; the new mode takes effect at the next volume()
                // call from the sensor or the knob.
                if (isStereo)
                {
                    isStereo = false;
                    monSte.setBackgroundResource(R.drawable.off);
                    ste.setText("Mono");
                }
                else
                {
                    isStereo = true;
                    ste.setText("Stereo");
                    monSte.setBackgroundResource(R.drawable.on);
                }
                break;
        }
    }

    /**
     * The knob's off state wins: with state false, both channels go to 0 even when stopped. With
     * state true and playing, stereo takes both gains from Stereo.panpot and mono uses volu/100,
     * e.g. 99 gives 0.99 per channel. When stopped with state true, nothing is sent.
     */
    public void volume(float degrees, int volu)
    {
        if (state)
        {
            if (isPlay)
            {
                if (isStereo)
                    player.Volume(stereo.panpot(degrees, volu)[0], stereo.panpot(degrees, volu)[1]);
                else
                    player.Volume(volu / 100f, volu / 100f);
            }
        }
        else
            player.Volume(0, 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pausing the sensor stops its updates, so pitch and pan stay where they were; the player
        // is not stopped here.
        accelerometerSensor.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (accelerometerSensor.isPaused()) {
            accelerometerSensor.resume();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (isPlay)
            player.destoy();
    }
}
