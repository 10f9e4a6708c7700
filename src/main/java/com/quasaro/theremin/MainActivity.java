/*
 * Home screen with three buttons that each open a separate activity, showing or preloading an
 * interstitial ad first. An AccelerometerSensor built in onCreate reports which sensors exist, and
 * those results enable or grey out the mag and acc buttons; the sensor is paused in onPause and
 * resumed in onResume. The interstitial lives in mInterstitialAd, which newInterstitialAd replaces
 * after every close and showInterstitial replaces whenever it is not loaded, so an ad is shown
 * only on a click after an earlier load has finished.
 */
package com.quasaro.theremin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private Intent intent;
    private Button mag;
    private Button acc;
    private Button pot;
    private AccelerometerSensor accelerometerSensor;
    private BaseSensor[] sensors;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    BaseSensor.Callback mCallback = new BaseSensor.Callback() {
        @Override
        public void azimuth(float value) {
        }

        @Override
        public void azimG(double value) {
        }

        @Override
        public void tesla(double value) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mag = findViewById(R.id.mag);
        acc = findViewById(R.id.acc);
        pot = findViewById(R.id.pot);
        mag.setOnClickListener(this);
        acc.setOnClickListener(this);
        pot.setOnClickListener(this);
        // Only created here, not loaded; the first load starts in showInterstitial, so the first
        // click never shows an ad.
        mInterstitialAd = newInterstitialAd();
        accelerometerSensor = new AccelerometerSensor(this, 40L, mCallback);
        sensors = new BaseSensor[]{accelerometerSensor};
        // resume() is called only when the sensor reports itself paused, the same guard onResume
        // uses.
        if (accelerometerSensor.isPaused()) {
            accelerometerSensor.resume();
        }
        // mag needs entries 0 and 1 of the presence array to be true, and acc needs entries 1 and
        // 2; if either is missing, the button is disabled, dimmed to half opacity and relabelled
        // with a red notice.
        if (accelerometerSensor.sensorIspresent()[0] && accelerometerSensor.sensorIspresent()[1]) {
            mag.setEnabled(true);
            mag.setAlpha(1f);

        } else {
            mag.setEnabled(false);
            mag.setGravity(Gravity.CENTER);
            mag.setTextColor(Color.RED);
            mag.setText("The sensor is not supported");
            mag.setAlpha(0.5f);
        }
        if (accelerometerSensor.sensorIspresent()[1] && accelerometerSensor.sensorIspresent()[2]) {
            acc.setEnabled(true);
            acc.setAlpha(1f);
        } else {
            acc.setEnabled(false);
            acc.setGravity(Gravity.CENTER);
            acc.setTextColor(Color.RED);
            acc.setText("The sensor is not supported");
            acc.setAlpha(0.5f);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        accelerometerSensor.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accelerometerSensor.isPaused()) {
            accelerometerSensor.resume();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mag:
                showInterstitial();
                // The activity starts whether an ad was shown or the offline dialog appeared.
                intent = new Intent(this, Magnetic.class);
                startActivity(intent);
                break;
            case R.id.acc:
                showInterstitial();
                intent = new Intent(this, Dinamic.class);
                startActivity(intent);
                break;
            case R.id.pot:
                showInterstitial();
                intent = new Intent(this, Fader.class);
                startActivity(intent);
                break;
        }
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Each closed ad is replaced and a load starts at once, so the next click finds a
                // loaded ad.
                mInterstitialAd = newInterstitialAd();
                AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
                mInterstitialAd.loadAd(adRequest1);

            }
        });
        return interstitialAd;
    }
    private void showInterstitial() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here; the dialog's OK button only dismisses it.
        if (!isConnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.alert);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        } else {

            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // If the ad is not loaded yet, including while a load is still running, a new ad
                // replaces it and starts loading, so a later click can show it.
                mInterstitialAd = newInterstitialAd();
                AdRequest adRequest1 = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
                mInterstitialAd.loadAd(adRequest1);

            }
        }
    }

}
