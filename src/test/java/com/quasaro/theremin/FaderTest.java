/*
 * Checks the Fader screen's two seek bars: the tone bar names a note and, only while a finger
 * holds it, plays that note at its pitch and pans it in stereo; the volume bar labels decibels and
 * sets the player's gain. hold() plays the part of the finger, and each test reads the player's
 * state and volumes through Phone.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Tone.class)
public class FaderTest {
    private ActivityController<Fader> controller;
    private Fader screen;
    private MediaPlayer player;
    private SeekBar tone, volume;

    @Before
    public void start() {
        Phone.setUp();
        controller = Robolectric.buildActivity(Fader.class).setup();
        screen = controller.get();
        player = Phone.player(screen);
        tone = screen.findViewById(R.id.seekBarTon);
        volume = screen.findViewById(R.id.seekBarVol);
    }

    private void hold(boolean down) {
        // setProgress alone reports only progress changes, so the start and end of a touch are fed
        // straight to the bar's listener, taken from its shadow.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(tone).getOnSeekBarChangeListener();
        if (down)
            listener.onStartTrackingTouch(tone);
        else
            listener.onStopTrackingTouch(tone);
    }

    @Test
    public void theToneBarSoundsItsNoteOnlyWhileHeld() {
        assertEquals("-20 dB", Phone.text(screen, R.id.textViewVol));
        assertEquals(50, volume.getProgress());
        // In these expectations the key is the progress plus 28: 9 gives key 37, A3, and 21 gives
        // key 49, A4.
        tone.setProgress(9); // key 37
        assertEquals("A3", Phone.text(screen, R.id.textView));
        // Zero means the player has not yet been given a pitch, as the bar is not held.
        assertEquals(0, Phone.pitch(screen), 0);
        hold(true);
        assertEquals(State.STARTED, shadowOf(player).getState());
        tone.setProgress(21); // key 49
        assertEquals("A4", Phone.text(screen, R.id.textView));
        // Key 49 is 880 Hz, so the pitch is 0.88, the frequency over 1000.
        assertEquals(0.88f, Phone.pitch(screen), 1e-6);
        hold(false);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        hold(true);
        // Stop with the bar still held pauses the player; only destroying the screen ends it.
        screen.findViewById(R.id.bstop).performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        controller.destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void theVolumeBarLabelsDecibelsAndSetsTheGain() {
        volume.setProgress(0);
        assertEquals("-\u221E dB", Phone.text(screen, R.id.textViewVol));
        volume.setProgress(69);
        assertEquals("-5 dB", Phone.text(screen, R.id.textViewVol));
        volume.setProgress(70);
        assertEquals("-3 dB", Phone.text(screen, R.id.textViewVol));
        volume.setProgress(100);
        assertEquals("10 dB", Phone.text(screen, R.id.textViewVol));
        hold(true);
        // The gain is the progress over 100; the bar is held first, so the tone is sounding when
        // it changes.
        volume.setProgress(40);
        Phone.assertVolume(player, 0.4f, 0.4f);
    }

    @Test
    public void stereoPansTheVolumeByTheToneBar() {
        Switch stereo = screen.findViewById(R.id.steMon);
        stereo.setChecked(true);
        assertEquals("Stereo", Phone.text(screen, R.id.texSwi));
        hold(true);
        tone.setProgress(12);
        Phone.assertVolume(player, 0.5f, 0.2f);
        stereo.setChecked(false);
        assertEquals("Mono", Phone.text(screen, R.id.texSwi));
        tone.setProgress(13);
        Phone.assertVolume(player, 0.5f, 0.5f);
    }
}
