/*
 * Drives the Magnetic screen with flat-lying compass readings, its Play and stereo buttons and its
 * volume knob. Each test reads the note, the pitch, the button backgrounds and the volumes the
 * screen gives the player; Phone.tick lets the sensor timer post its results before they are
 * checked, and the pause after each test stops the sensors again.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Tone.class)
public class MagneticTest {
    private SensorManager sensors;
    private ActivityController<Magnetic> controller;
    private Magnetic screen;
    private MediaPlayer player;

    @Before
    public void start() {
        sensors = Phone.setUp();
        controller = Robolectric.buildActivity(Magnetic.class).setup();
        screen = controller.get();
        player = Phone.player(screen);
    }

    @After
    public void stop() {
        controller.pause();
    }

    private int background(int id) {
        // The drawable resource a view's background was made from, which tells the two states of
        // the Play and stereo buttons apart.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theHeadingPicksTheNoteAndThePitchWhilePlaying() throws Exception {
        Phone.lieFlat(sensors, -22, 0); // facing east: 90 degrees, key 22
        Phone.tick();
        assertEquals("F#2", Phone.text(screen, R.id.bus));
        // The note is shown before Play, but the pitch waits for it: zero means setPlaybackParams
        // has not been called.
        assertEquals(0, Phone.pitch(screen), 0);
        screen.findViewById(R.id.Play).performClick();
        Phone.tick();
        // Key 22 is 185.0 Hz, so 0.185; key 63 is 1975.68 Hz, so 1.97568, each the frequency over
        // 1000.
        assertEquals(0.185f, Phone.pitch(screen), 1e-6);
        Phone.lieFlat(sensors, 22, 0); // facing west: 270 degrees, key 63
        Phone.tick();
        assertEquals("B5", Phone.text(screen, R.id.bus));
        assertEquals(1.97568f, Phone.pitch(screen), 1e-6);
    }

    @Test
    public void playStartsAndStopsTheLoop() throws Exception {
        View play = screen.findViewById(R.id.Play);
        play.performClick();
        Phone.tick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(R.drawable.stop, background(R.id.Play));
        play.performClick();
        // The looper is drained before the checks, so anything the stop posted to the main thread
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // Stop leaves the position at 0 and looping off; the third click below shows Play still
        // starts it again.
        assertEquals(0, player.getCurrentPosition());
        assertFalse(player.isLooping());
        assertEquals(R.drawable.play, background(R.id.Play));
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void stereoPansTheVolumeByTheHeading() throws Exception {
        screen.findViewById(R.id.Play).performClick();
        Phone.lieFlat(sensors, -22, 0);
        screen.findViewById(R.id.monSte).performClick();
        Phone.tick();
        assertEquals("Stereo", Phone.text(screen, R.id.ster));
        assertEquals(R.drawable.on, background(R.id.monSte));
        // At 90 degrees stereo gives left 0.99 and right 0.396; mono below puts 0.99 on both
        // sides.
        Phone.assertVolume(player, 0.99f, 0.396f);
        screen.findViewById(R.id.monSte).performClick();
        Phone.tick();
        assertEquals("Mono", Phone.text(screen, R.id.ster));
        assertEquals(R.drawable.off, background(R.id.monSte));
        Phone.assertVolume(player, 0.99f, 0.99f);
    }

    @Test
    public void theKnobSetsTheVolumeAndATapMutes() {
        LinearLayout ima = screen.findViewById(R.id.ima);
        View knob = ima.getChildAt(0);
        assertTrue(knob instanceof RoundKnobButton);
        // The knob is made square, its side the smaller of the layout's width and height.
        int side = Math.min(ima.getWidth(), ima.getHeight());
        assertEquals(side, knob.getWidth());
        assertEquals(side, knob.getHeight());
        screen.findViewById(R.id.Play).performClick();
        // The move ends at (side - 1, side / 2), 90 degrees right of straight up: round((90 + 150)
        // × 100 / 300) = 80 percent, so 0.8 on both sides.
        Phone.touch(knob, side / 2f, 1, side - 1, side / 2f); // from the top to the right: 80%
        Phone.assertVolume(player, 0.8f, 0.8f);
        Phone.assertATapMutes(knob, player, 0.8f);
    }

    @Test
    public void leavingTheScreenStopsTheSensors() {
        Phone.assertLeavingStopsTheSensors(controller, sensors);
    }
}
