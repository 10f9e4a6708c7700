/*
 * Checks that AccelerometerSensor hands a heading, a field strength and a rotation angle to its
 * Callback, and does so only while resumed. Each test feeds readings through Phone, then lets the
 * sensor's timer run and the main looper drain with Phone.tick before it reads what the callback
 * stored in the fields.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerSensorTest {
    private SensorManager sensors;
    private AccelerometerSensor sensor;
    /**
     * Counts azimuth calls only, so the paused test can tell whether anything at all was handed
     * on.
     */
    private int calls;
    private float azimuth;
    private double tesla, azimG;

    @Before
    public void start() {
        sensors = Phone.setUp();
        sensor = new AccelerometerSensor(RuntimeEnvironment.getApplication(), 40, new BaseSensor.Callback() {
            @Override
            public void azimuth(float value) {
                calls++;
                azimuth = value;
            }

            @Override
            public void azimG(double value) {
                azimG = value;
            }

            @Override
            public void tesla(double value) {
                tesla = value;
            }
        });
    }

    @After
    public void stop() {
        sensor.pause();
    }

    @Test
    public void itHandsOnTheHeadingTheFieldAndTheRotation() throws Exception {
        sensor.resume();
        Phone.lieFlat(sensors, -22, 0); // facing east
        // The first two values are equal, as cos and sin of 45 degrees are in DinamicTest's
        // turn(90), so azimG is expected to read 90.
        Phone.send(sensors, Sensor.TYPE_ROTATION_VECTOR, 1, 0.5f, 0.5f, 0, 0); // 90 degrees
        Phone.tick();
        assertEquals(90, azimuth, 0.5);
        // The field (-22, 0, -40) has strength hypot(22, 40) ≈ 45.65, times 1 − 0.97^200 ≈ 0.9977,
        // the share a running average that keeps 0.97 of its old value reaches from zero after the
        // 200 readings lieFlat sends; about 45.55 in all.
        assertEquals(Math.hypot(22, 40) * (1 - Math.pow(0.97, 200)), tesla, 0.05);
        assertEquals(90, azimG, 1e-4);
        Phone.lieFlat(sensors, 22, 0); // facing west: -90 from the sensors, 270 handed on
        Phone.tick();
        assertEquals(270, azimuth, 0.5);
    }

    @Test
    public void pausedItListensToNothingAndHandsOnNothing() throws Exception {
        assertTrue(sensor.isPaused());
        Phone.tick();
        assertEquals(0, calls);
        sensor.resume();
        // Takes the one registered listener and checks it is registered for all three sensor
        // types.
        SensorEventListener listener = shadowOf(sensors).getListeners().get(0);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ROTATION_VECTOR})
            assertTrue(shadowOf(sensors).hasListener(listener, sensors.getDefaultSensor(type)));
        Phone.tick();
        assertTrue(calls > 0);
        sensor.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        calls = 0;
        Phone.lieFlat(sensors, -22, 0);
        Phone.tick();
        assertEquals(0, calls);
        Thread.sleep(100);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // its timer has stopped too
    }
}
