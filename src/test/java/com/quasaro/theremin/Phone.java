package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's phone for the tests: its sensors, the tone's decoder, a finger, and what the screens show. */
public class Phone {
    static SensorManager setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ROTATION_VECTOR})
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.tone),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        return sensorManager;
    }

    /** Sends the same reading of one sensor the given number of times. */
    static void send(SensorManager sensorManager, int type, int times, float... values) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        for (int i = 0; i < times; i++)
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    /** The phone lying flat, the magnetic field along (x, y) on its screen and down. */
    static void lieFlat(SensorManager sensorManager, float x, float y) {
        send(sensorManager, Sensor.TYPE_ACCELEROMETER, 200, 0, 0, 9.81f);
        send(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, 200, x, y, -40);
    }

    /** Lets the sensors' timer tick and runs what it handed to the main thread. */
    static void tick() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger down on the first point of a view, moving through the others, up on the last; it
     * comes 100 ms after the one before, as quick as a double tap.
     */
    static void touch(View view, float... xy) {
        SystemClock.sleep(100);
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i <= last; i += 2)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** A tap on a knob mutes the player; the next one gives it back its level. */
    static void assertATapMutes(View knob, MediaPlayer player, float level) {
        for (float volume : new float[]{0, level}) {
            touch(knob, knob.getWidth() / 2f, knob.getHeight() / 2f);
            assertVolume(player, volume, volume);
        }
    }

    /** Leaving a screen stops its sensors; coming back starts them again. */
    static void assertLeavingStopsTheSensors(ActivityController<?> screen, SensorManager sensorManager) {
        screen.pause();
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        screen.resume();
        assertFalse(shadowOf(sensorManager).getListeners().isEmpty());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void assertVolume(MediaPlayer player, float left, float right) {
        assertEquals(left, shadowOf(player).getLeftVolume(), 1e-4);
        assertEquals(right, shadowOf(player).getRightVolume(), 1e-4);
    }

    static MediaPlayer player(Activity screen) {
        return ReflectionHelpers.<Player>getField(screen, "player").mPlayer;
    }

    static float pitch(Activity screen) {
        return ((Tone) shadowOf(player(screen))).pitch;
    }

    /** The media player, keeping the pitch that it was given, which Robolectric drops. */
    @Implements(MediaPlayer.class)
    public static class Tone extends ShadowMediaPlayer {
        float pitch;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            pitch = params.getPitch();
        }
    }
}
