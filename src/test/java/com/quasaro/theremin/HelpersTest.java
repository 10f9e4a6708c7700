package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void pitchSoundPlaysTheToneAndAnimateHoldsItsAngle() {
        PitchSound sound = new PitchSound(RuntimeEnvironment.getApplication());
        sound.start();
        sound.SoundBell();
        sound.changePitch(2f);
        sound.changeVol(0.5f, 0.5f);
        SoundPool pool = ReflectionHelpers.getStaticField(PitchSound.class, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tone));
        sound.Stop();
        sound.PulisciSuono();

        RotateAnimation turn = new Animate().animate(0, 90, 500);
        assertEquals(500, turn.getDuration());
        assertTrue(turn.getFillAfter());
    }
}
