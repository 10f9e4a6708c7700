/*
 * Checks the menu: each button opens its screen, a button is enabled only when the phone has the
 * sensors it needs, leaving the menu stops its sensors, and a press alerts when offline, while
 * online it loads and then shows an interstitial ad. Tests build menus through menu(), which
 * records each one for the pause after the test.
 */
package com.quasaro.theremin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every menu a test builds, so all of them are paused after it, however many it made.
     */
    private final List<ActivityController<MainActivity>> menus = new ArrayList<>();

    private MainActivity menu() {
        menus.add(Robolectric.buildActivity(MainActivity.class).setup());
        return menus.get(menus.size() - 1).get();
    }

    @After
    public void stop() {
        for (ActivityController<MainActivity> menu : menus)
            menu.pause();
    }

    private String opened(MainActivity menu) {
        // The class name of the next activity started from the menu; each read takes one intent
        // off the queue, so the presses are checked one by one.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Phone.setUp();
        MainActivity menu = menu();
        menu.findViewById(R.id.mag).performClick();
        assertEquals(Magnetic.class.getName(), opened(menu));
        menu.findViewById(R.id.acc).performClick();
        assertEquals(Dinamic.class.getName(), opened(menu));
        menu.findViewById(R.id.pot).performClick();
        assertEquals(Fader.class.getName(), opened(menu));
    }

    @Test
    public void leavingTheMenuStopsTheSensors() {
        SensorManager sensors = Phone.setUp();
        menu();
        Phone.assertLeavingStopsTheSensors(menus.get(0), sensors);
    }

    private void assertGate(MainActivity menu, boolean mag, boolean acc) {
        int i = 0;
        for (boolean supported : new boolean[]{mag, acc}) {
            // The first pass checks mag, the second acc; a supported button is enabled, keeps its
            // own text and is not red.
            Button button = menu.findViewById(i++ == 0 ? R.id.mag : R.id.acc);
            assertEquals(supported, button.isEnabled());
            assertEquals(supported, !button.getText().toString().equals("The sensor is not supported"));
            assertEquals(supported, button.getCurrentTextColor() != Color.RED);
        }
        // Pot needs no sensor, so it stays enabled in every case.
        assertTrue(menu.findViewById(R.id.pot).isEnabled());
    }

    @Test
    public void eachButtonNeedsItsSensors() {
        // No Phone.setUp here: the first menu starts with no sensors, and each later menu sees the
        // sensors added to the shared manager since.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        assertGate(menu(), false, false);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        assertGate(menu(), false, true);
        // The accelerometer stays in both cases: with the rotation vector acc is enabled, and
        // swapping it for the magnetic field enables mag and disables acc.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        assertGate(menu(), true, false);
    }

    @Test
    public void offlineAPressAlertsAndStillOpens() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is taken as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity menu = menu();
        menu.findViewById(R.id.pot).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(menu.getString(R.string.alert), shadowOf(alert).getMessage().toString());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(Fader.class.getName(), opened(menu));
    }

    @Test
    public void onlineTheAdLoadsOnOnePressShowsOnTheNextAndReloads() {
        // No network is set, so the host's default network stays in place and the press goes the
        // online way.
        MainActivity menu = menu();
        menu.findViewById(R.id.pot).performClick();
        InterstitialAd first = ReflectionHelpers.getField(menu, "mInterstitialAd");
        // The first press only loads the ad, read by reflection from the menu's field, and shows
        // no alert.
        assertTrue(first.isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        menu.findViewById(R.id.pot).performClick();
        // The second press shows it, so it is no longer loaded, and a new ad object takes its
        // place and loads.
        assertFalse(first.isLoaded());
        InterstitialAd next = ReflectionHelpers.getField(menu, "mInterstitialAd");
        assertNotSame(first, next);
        assertTrue(next.isLoaded());
    }
}
