/*
 * Drives the Dinamic screen with rotation-vector readings and a touch on its volume knob, then
 * checks the note name, the pitch, the shown values and the player's volumes. Play is pressed in
 * the setup, so every test runs with the tone on.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Tone.class)
public class DinamicTest {
    private SensorManager sensors;
    private ActivityController<Dinamic> controller;
    private Dinamic screen;
    private MediaPlayer player;

    @Before
    public void start() {
        sensors = Phone.setUp();
        controller = Robolectric.buildActivity(Dinamic.class).setup();
        screen = controller.get();
        player = Phone.player(screen);
        screen.findViewById(R.id.Play).performClick();
    }

    @After
    public void stop() {
        controller.pause();
    }

    /** A rotation of degrees about the axis that azimG measures. */
    private void turn(double degrees) throws Exception {
        // Half the angle, since a unit quaternion carries cos and sin of half the rotation;
        // turn(-90) sends cos(-45°) ≈ 0.707 and sin(-45°) ≈ -0.707.
        double half = Math.toRadians(degrees) / 2;
        Phone.send(sensors, Sensor.TYPE_ROTATION_VECTOR, 1, (float) Math.cos(half), (float) Math.sin(half), 0, 0);
        Phone.tick();
    }

    @Test
    public void theRotationFoldsIntoTheNoteThePitchAndTheValues() throws Exception {
        turn(-90); // folds to 90: key 22
        assertEquals("F#2", Phone.text(screen, R.id.bus));
        // Each expected pitch is the key's frequency over 1000: key 22 is 185.0 Hz, shown as Freq,
        // so 0.185; key 63 is 1975.68 Hz, so 1.97568.
        assertEquals(0.185f, Phone.pitch(screen), 1e-6);
        assertEquals("Set Pitch=  0.185\nFreq= 185.0\nangolo= 22", Phone.text(screen, R.id.valori));
        turn(90); // folds to 270: key 63
        assertEquals("B5", Phone.text(screen, R.id.bus));
        assertEquals(1.97568f, Phone.pitch(screen), 1e-6);
    }

    @Test
    public void stereoPansTheVolumeByTheRotation() throws Exception {
        screen.findViewById(R.id.monSte).performClick();
        turn(-90);
        assertEquals("Stereo", Phone.text(screen, R.id.ster));
        Phone.assertVolume(player, 0.99f, 0.396f);
    }

    @Test
    public void theKnobShowsItsPercentageAndATapMutes() {
        LinearLayout ima = screen.findViewById(R.id.ima);
        View knob = ima.getChildAt(0);
        float side = knob.getWidth();
        // The move lands at (1, side / 2), 90 degrees left of straight up, which the knob maps to
        // round((-90 + 150) × 100 / 300) = 20 percent; the volume follows as 0.2.
        Phone.touch(knob, side / 2, 1, 1, side / 2); // from the top to the left: 20%
        assertEquals("20", Phone.text(screen, R.id.valori));
        Phone.assertVolume(player, 0.2f, 0.2f);
        Phone.assertATapMutes(knob, player, 0.2f);
    }

    @Test
    public void leavingTheScreenStopsTheSensors() {
        Phone.assertLeavingStopsTheSensors(controller, sensors);
    }
}
