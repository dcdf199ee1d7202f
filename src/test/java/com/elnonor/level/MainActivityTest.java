/*
 * Robolectric tests that run MainActivity against a fake sensor manager and check its screen
 * flags, listener registration, tilt readouts, ball offsets and store link. Most tests go through
 * start(), which must add the accelerometer before the activity is built so the activity can find
 * it. tilt() then sends one reading to every registered listener.
 */
package com.elnonor.level;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ShadowSensorManager sensors =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    /**
     * A bare accelerometer that no test registers until start() adds it.
     */
    private final Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();

    private ActivityController<MainActivity> start() {
        sensors.addSensor(accelerometer);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private MainActivity tilt(float x, float y) {
        MainActivity activity = start().get();
        // Z stays at 9.81 so only the X and Y tilt change between tests.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, 9.81f}).build());
        return activity;
    }

    private static void assertAt(View view, float x, float y) {
        // The 0.01 tolerance absorbs float rounding in the offsets.
        assertEquals(x, view.getTranslationX(), 0.01f);
        assertEquals(y, view.getTranslationY(), 0.01f);
    }

    @Test
    public void opensTheLevelScreenWithItsBanner() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();

        assertEquals(View.GONE, activity.textViewZ.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(sensors.hasListener(activity, accelerometer));
        assertSame(activity.findViewById(R.id.adMobView), activity.adMobView);
        // Runs the remaining lifecycle steps; the test fails if any of them throws.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void opensWithoutAnAccelerometer() {
        // Skips start(), so the manager has no accelerometer and no listener should be registered.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void showsTheTiltAndMovesTheBalls() {
        MainActivity activity = tilt(2.37f, -1.52f);

        // The expected text keeps one decimal, rounded down: -1.52 becomes -1.6, not -1.5.
        assertEquals("X : 2.3", activity.textViewX.getText().toString());
        assertEquals("Y : -1.6", activity.textViewY.getText().toString());
        // The expected offsets are 19 times the shown values with Y inverted: 2.3 * 19 = 43.7 and
        // -1.6 * -19 = 30.4.
        assertAt(activity.imageViewBallH, 43.7f, 0);
        assertAt(activity.imageViewBallV, 0, 30.4f);
        assertAt(activity.imageViewBall0, 43.7f, 30.4f);
    }

    @Test
    public void pullsTheCentreBallBackWhenTheTiltIsOverTen() {
        MainActivity activity = tilt(9f, 9f);

        // sqrt(81 + 81) = 12.73 is over 10: each axis loses 2.73 * 9 / 20.
        assertAt(activity.imageViewBall0, 147.68f, -147.68f);
    }

    @Test
    public void opensTheDevelopersPageInTheMarket() {
        MainActivity activity = start().get();

        activity.button1.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:SampleDeveloper", intent.getDataString());

        // With no app store, nothing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // After checkActivities(true), an intent with no handler makes the start call throw, so
        // this click passes only if the failure is handled.
        activity.button1.performClick();
    }

    @Test
    public void listensOnlyWhileTheWindowHasFocus() {
        ActivityController<MainActivity> controller = start();

        // Losing focus must unregister the listener, and regaining it must register it again.
        controller.windowFocusChanged(false);
        assertTrue(sensors.getListeners().isEmpty());
        controller.windowFocusChanged(true);
        assertTrue(sensors.hasListener(controller.get(), accelerometer));
    }
}
