/*
 * Plays the tone sample as an endless loop through a SoundPool and lets callers change its rate
 * and volume. Callers run start, then SoundBell once the asynchronous load has finished;
 * changePitch and changeVol act on the stream id from the last SoundBell.
 */
package com.quasaro.theremin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * soundPool, beep and stream are static, so all instances share one pool, one sample and one
 * playing stream. start() builds the pool on first use and again after PulisciSuono releases it.
 */
public class PitchSound {
    private static int beep;
    private static int stream;
    private static SoundPool soundPool;
    private Context context;
    float rater;
    float volumi = 1f;

    public PitchSound(Context context) {
        this.context = context;

    }

    public void changePitch(float rate) {
        soundPool.setRate(stream, rate);
    }

    public void changeVol(float left, float right) {
        soundPool.setVolume(stream, left, right);
    }

    public void start() {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(2);

                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
            }
            // load is asynchronous, so playing before it completes produces no sound.
            beep = soundPool.load(context, R.raw.tone, 1);
        }
    }

    public void SoundBell() {
        // A loop count of -1 repeats without end; the returned id is kept for the later setRate,
        // setVolume, pause and stop calls.
        stream = soundPool.play(beep, 1f, 1f, 0, -1, 1f);
    }

    public void Stop() {
        soundPool.pause(stream);
        soundPool.unload(beep);
        // The sample is reloaded right after unloading so that a later SoundBell has a valid id.
        beep = soundPool.load(context, R.raw.tone, 1);
    }

    public void PulisciSuono() {
        soundPool.stop(stream);
        soundPool.release();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.stop(stream);
                soundPool.release();
            }
        });
        // Clearing the static field lets the next start build a fresh pool.
        soundPool = null;
    }
}
