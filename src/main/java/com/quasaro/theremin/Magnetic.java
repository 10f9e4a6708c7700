/*
 * Sounds a tone whose pitch follows the angle reported by the sensor's azimuth callback. Each
 * update maps the angle to a key index, shows the note on bus, turns bus against the angle, and
 * while playing sets the pitch and reapplies volume. A knob, added after the first layout, sets
 * the level (volu) and an on/off state. volume() turns these into channel gains, panning by angle
 * through Stereo.panpot in stereo. Play and the mono/stereo button flip isPlay and isStereo
 * through onClick. The sensor is resumed in onCreate and onResume and paused in onPause.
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

public class Magnetic extends AppCompatActivity implements View.OnClickListener
{
    private TextView bus, valori, ste;
    private LinearLayout ima, play, monSte;
    private int deltaTesla=0, taraTesla, sample=500,prog=99;
    private float gradi;
    /**
     * volu is the knob's last percentage, 99 until the knob first reports a rotation.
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
     * state follows the knob's on/off switch; while it is false, volume() sets both channels to 0.
     */
    private boolean state = true;
    private Handler mHandler;
    private Stereo stereo;
    private PitchSound ps;
    /**
     * Last azimuth drawn, used as the start angle of the next rotate animation.
     */
    private float currectAzimuth = 0;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic);
        // Hardware volume keys act on the music stream while this screen is in front.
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

        mAdView = findViewById(R.id.adViewm);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The knob is sized from ima, which has no size until laid out, so the work waits for the
        // first global layout.
        ViewTreeObserver vto = ima.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // Removed at once so this runs once; each later pass, such as the one
                            // requestLayout below causes, would otherwise add another knob.
                            ima.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int p=ima.getWidth();
                            int q=ima.getHeight();
                            // The knob takes the shorter side, e.g. 720×500 gives 500×500; a zero
                            // side means no knob.
                            int min = p;
                            if(p>q)
                                min= q;
                            if(min!=0)
                                pVolume(min,min);
                            // play and monSte are made square by setting their longer side to the
                            // shorter one.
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
                            // New LayoutParams apply only after requestLayout.
                            play.requestLayout();
                            monSte.requestLayout();
                        }
                    }
            );
        }

        mHandler = new Handler();
        // Here only azimuth drives sound and display; azimG does nothing and tesla only updates
        // deltaTesla.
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
                // gradi is the angle rounded to a whole degree, e.g. 45.6 becomes 46.0, and is the
                // pan angle used here, by the knob and by Play.
                gradi = Math.round(azimuth);
                // map the angle to a key index
                currentRotation=(int)Math.round((azimuth + 4.33)/4.33);
                // Each 4.33 degrees is one key, offset by one: 45 gives round(11.39) = 11 and 0
                // gives 1.
                bus.setText(""+dammiLaNota.laNota(dammiLaNota.tasti(currentRotation)));

                // The value from tasti divided by 1000 is the pitch passed to the player.
                float pitch = dammiLaNota.tasti(currentRotation)/1000f;

                // While playing, the pitch is set on every update, and volume too if the knob is
                // on. While stopped, volume(gradi, 0) sends nothing if the knob is on and sets
                // both channels to 0 if it is off.
                if (isPlay)
                {
                    player.playerPitch(pitch);


                    if (state)
                        volume(gradi, volu);
                }
                else
                    volume(gradi, 0);

                // Negating both angles turns bus against the azimuth, about its centre, from the
                // previous angle to the new one.
                Animation an = new RotateAnimation(-currectAzimuth, -azimuth, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                // Store the current position
                currectAzimuth = azimuth;
                // Plays once over 500 ms; setFillAfter holds the final angle until the next update
                // starts from there.
                an.setDuration(500);
                an.setRepeatCount(0);
                an.setFillAfter(true);
                bus.startAnimation(an);
            }

            @Override
            public void azimG(double azim)
            {

            }
        };


        // Updates go to mCB; the sensor is resumed below and in onResume, and paused in onPause.
        accelerometerSensor = new AccelerometerSensor(this, 40L, mCB);

        sensors = new BaseSensor[]{accelerometerSensor};



        if (accelerometerSensor.isPaused()) {
            accelerometerSensor.resume();
        }
    }

    /**
     * Adds an h × w knob to ima and connects it to state and volu; the parameters hide the h and w
     * fields.
     */
    public  void pVolume(int h, int w)
    {
        RoundKnobButton rv = new RoundKnobButton(this, R.drawable.rotoron,R.drawable.rotoroff, h, w);
        ima.addView(rv);
        // volu stays at 99 until onRotate reports a percentage.
        rv.setRotorPercentage(100);
        rv.SetListener(new RoundKnobButton.RoundKnobButtonListener()
        {
            @Override
            public void onStateChange(boolean newState)
            {
                // Off gives volume(gradi, 0), which sets both channels to 0 since state is already
                // false; on restores volu.
                state = newState;
                if (newState)
                    volume(gradi, volu);
                else
                    volume(gradi, 0);
            }

            @Override
            public void onRotate(int percentage)
            {
                // Kept in volu so that Play and later sensor updates reapply it, even when the
                // level changes while the knob is off.
                volu = percentage;
                if (state)
                    volume(gradi, percentage);
                else
                    volume(gradi, 0);
            }

        });
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // No sensor updates arrive while paused, so pitch and pan stay fixed; the player itself is
        // left running.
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

    @Override
    public void onClick(View v)
    {
        // bus only flips onOff; Play and monSte control sound.
        switch (v.getId())
        {
            case R.id.bus:
                if(onOff)
                    onOff=false;
                else
                    onOff=true;
                break;
            case R.id.Play:
                if(!isPlay)
                {
                    // volume() sends nothing while isPlay is false, so the level is applied right
                    // after the flag is set; the pitch arrives with the next sensor update.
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
                // Only the flag and labels change here; the new mode applies at the next volume()
                // call.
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
     * With the knob off, both channels go to 0 whether or not playing. With it on and playing,
     * stereo pans by degrees through Stereo.panpot and mono uses volu/100 per channel, e.g. 50
     * gives 0.5. When stopped with the knob on, nothing is sent.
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
}
