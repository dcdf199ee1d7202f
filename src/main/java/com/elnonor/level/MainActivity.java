/*
 * Turns accelerometer readings into a bubble-level display. Each sensor event is floored to one
 * decimal, written to the axis labels, and passed to setHV and set0. Those methods shift two
 * single-axis ball images and one two-axis ball by 19 pixels per unit of reading. Sensor delivery
 * follows window focus, the banner ad follows the activity's pause, resume and destroy calls, and
 * the image button opens a store search.
 */
package com.elnonor.level;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    /**
     * Stays null on devices without an accelerometer, and every register or unregister call checks
     * it first.
     */
    private Sensor accelerometerSensor;
    SensorManager sensorManager;
    ImageView imageViewBallV, imageViewBallH, imageViewBall0;
    ImageView button1;
    TextView textViewX, textViewY, textViewZ;

    /**
     * Null until initAdmob runs, so each lifecycle method tests it before use.
     */
    AdView adMobView = null;

    public void initAdmob() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adMobView = (AdView) findViewById(R.id.adMobView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adMobView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display on while the level is being read.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        button1 = (ImageView) findViewById(R.id.button1);
        button1.setOnClickListener(this);

        imageViewBallV = (ImageView) findViewById(R.id.imageViewBallV);
        imageViewBallH = (ImageView) findViewById(R.id.imageViewBallH);
        imageViewBall0 = (ImageView) findViewById(R.id.imageViewBall0);

        textViewX = (TextView) findViewById(R.id.textViewX);
        textViewY = (TextView) findViewById(R.id.textViewY);
        textViewZ = (TextView) findViewById(R.id.textViewZ);

        // The Z label is hidden, though onSensorChanged still updates its text.
        textViewZ.setVisibility(View.GONE);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Accelerometer
        accelerometerSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor != null) {
            // SENSOR_DELAY_GAME delivers events faster than the default rate, so the balls move
            // smoothly.
            sensorManager.registerListener(this, accelerometerSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // Runs after setContentView, because it looks up the ad view in that layout.
        initAdmob();
    }

    @Override
    public void onDestroy() {
        if (adMobView != null) {
            // Releases the ad view before the activity is torn down.
            adMobView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adMobView != null) {
            adMobView.pause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                marketLaunch.setData(Uri.parse("market://search?q=pub:SampleDeveloper"));
                // If no app can handle the store link, the exception is swallowed and the click
                // does nothing.
                try {
                    startActivity(marketLaunch);
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Math.floor rounds toward negative infinity, so 9.87 gives 9.8 and -0.03 gives -0.1.
        float xx = (float) (Math.floor(x * 10) / 10);
        float yy = (float) (Math.floor(y * 10) / 10);
        float zz = (float) (Math.floor(z * 10) / 10);

        textViewX.setText("X : " + xx);
        textViewY.setText("Y : " + yy);
        textViewZ.setText("Z : " + zz);

        // Both methods receive the same floored values, and neither uses zz to move anything.
        setHV(xx, yy, zz);
        set0(xx, yy, zz);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressLint("NewApi")
    public void setHV(float xx, float yy, float zz) {

        int max = 19;
        // At 19 pixels per unit of reading, xx = 2.5 gives a shift of 47.5 px.
        float dx = xx * max;
        float dy = yy * max;

        // 1. Percentage offsets
        int p1 = (int) ((dx / max) * 100 / 2);
        int p2 = (int) ((dy / max) * 100 / 2);

        // 2. Keep them at 10 or above
        if (p1 < 10)
            p1 = 10;
        if (p2 < 10)
            p2 = 10;

        // Y is negated because screen Y grows downward, so yy = 2.5 moves the vertical ball up by
        // 47.5 px.
        imageViewBallV.setTranslationY(-dy);
        imageViewBallH.setTranslationX(dx);
    }

    @SuppressLint("NewApi")
    public void set0(float xx, float yy, float zz) {

        // 1. Prevent Out of Bounds
        float tilt = (float) Math.sqrt(Math.pow(xx, 2) + Math.pow(yy, 2));
        float max = 10F;

        // When the combined tilt exceeds 10, both axes are scaled back toward the centre in
        // proportion. For example, xx = 12 and yy = 0 give a tilt of 12, so xx becomes 12 -
        // 2*12/20 = 10.8. That is a 205.2 px shift instead of 228 px.
        if (Math.abs(tilt) > max) {
            xx = xx - ((tilt - max) * xx / (2 * max));
            yy = yy - ((tilt - max) * yy / (2 * max));
        }

        // Uses the same 19 pixels per unit as setHV, so all balls move at a consistent scale.
        int max2 = 19;
        float dx = xx * max2;
        float dy = yy * max2;

        // 2. Percentage offsets
        int p3 = (int) ((dx / max2) * 100 / 2);
        int p4 = (int) ((dy / max2) * 100 / 2);

        // 3. Keep them at 10 or above
        if (p3 < 10)
            p3 = 10;
        if (p4 < 10)
            p4 = 10;

        imageViewBall0.setTranslationX(dx);
        imageViewBall0.setTranslationY(-dy);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Stops sensor updates whenever the window loses focus, for example behind a dialog or on
        // pause, and registers again when focus returns. This is the only place listening is
        // stopped.
        if (!hasFocus) {
            if (accelerometerSensor != null) {
                sensorManager.unregisterListener(this, accelerometerSensor);
            }
        } else {
            if (accelerometerSensor != null) {
                sensorManager.registerListener(this, accelerometerSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
