package com.quasaro.theremin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * soundPool and beep are static, so all instances share one pool and one sample. start() builds
 * the pool only on first use.
 */
public class PitchSound {
    private static int beep;
    private static SoundPool soundPool;
    private Context context;
    float rater;
    float volumi = 1f;

    public PitchSound(Context context) {
        this.context = context;

    }

    public void changePitch(float rate) {
        soundPool.setRate(beep, rate);
    }

    public void changeVol(float left, float right) {
        soundPool.setVolume(beep, left, right);
    }

    public void start() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                // At most two streams play at once.
                builder.setMaxStreams(2);

                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
            }
        // load() is asynchronous. Playing before loading completes can produce no sound.
        beep = soundPool.load(context, R.raw.tone, 1);
    }
    }

    public void SoundBell() {
        // A loop of -1 repeats until the stream is paused or stopped. Rate 1 plays at the original
        // pitch.
        soundPool.play(beep, 1f, 1f, 0, -1, 1f);
    }

    public void Stop() {
        soundPool.pause(beep);
        beep = soundPool.load(context, R.raw.tone, 1);
    }

    public void PulisciSuono() {
        soundPool.stop(beep);
        soundPool.release();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.stop(beep);
                soundPool.release();
            }
        });
    }
}
