/*
 * Exercises PitchSound, which plays the tone sample through a static SoundPool, and Animate's
 * rotation helper. The Pool shadow records which stream last got a rate or a volume, and pool()
 * reads the static pool afresh on each call so the test can see it replaced after a cleanup.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpersTest.Pool.class)
public class HelpersTest {
    /** The sound pool, keeping the stream that was last given a rate or a volume. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        int rated, voiced;

        @Implementation
        protected void setRate(int streamID, float rate) {
            rated = streamID;
        }

        @Implementation
        protected void setVolume(int streamID, float leftVolume, float rightVolume) {
            voiced = streamID;
        }
    }

    private static SoundPool pool() {
        // Read by reflection from PitchSound's static field, so each call sees the pool current at
        // that moment.
        return ReflectionHelpers.getStaticField(PitchSound.class, "soundPool");
    }

    @Test
    public void pitchSoundPlaysTheToneAndAnimateHoldsItsAngle() {
        PitchSound sound = new PitchSound(RuntimeEnvironment.getApplication());
        sound.start();
        sound.SoundBell();
        sound.Stop(); // the sample is loaded again, as sample 2
        sound.SoundBell(); // Robolectric numbers every stream 1
        sound.changePitch(2f);
        sound.changeVol(0.5f, 0.5f);
        SoundPool pool = pool();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tone));
        // Stream 1, not sample 2, so changePitch and changeVol address the stream SoundBell
        // started.
        assertEquals(1, ((Pool) Shadow.extract(pool)).rated);
        assertEquals(1, ((Pool) Shadow.extract(pool)).voiced);
        sound.PulisciSuono();
        sound.start();
        sound.SoundBell();
        // After PulisciSuono and start a new pool is in place, and it plays the tone again.
        assertNotSame(pool, pool());
        assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.tone));
        sound.PulisciSuono();

        RotateAnimation turn = new Animate().animate(0, 90, 500);
        assertEquals(500, turn.getDuration());
        // fillAfter keeps the view at the end angle, 90 degrees, once the 500 ms are over.
        assertTrue(turn.getFillAfter());
    }
}
