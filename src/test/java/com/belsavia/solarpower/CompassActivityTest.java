/*
 * Checks Compass_Activity's readout. A location is written to preferences, the activity is
 * started, and its sensor listener is called directly with synthetic accelerometer and
 * magnetometer events for a chosen heading. The test then reads three text views: the degrees, the
 * compass point and the optimal marker. The expected marker is OPTIMAL when the phone faces the
 * equator, which is south at a northern latitude and north at a southern one.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    /**
     * commit writes synchronously, so the activity started next reads these values.
     */
    static void saveLocation(String lat, String lon) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("lat_saved", lat).putString("lon_saved", lon).commit();
    }

    /** Lays the phone flat with its top pointing at the given heading; the readings are fed until the filter settles. */
    static void feed(android.hardware.SensorEventListener listener, double headingDegrees) {
        // Gravity along +z means the phone lies flat with its screen up. The horizontal field is
        // (-20 sin h, 20 cos h). At h = 0 the field is (0, 20), pointing along the device's top,
        // so the heading is 0. At h = 90 it is (-20, 0): north lies to the left, so the top points
        // east at 90. The -40 z part gives the field a downward dip.
        double h = Math.toRadians(headingDegrees);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        for (int i = 0; i < 200; i++) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 0f, 9.81f}).build());
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{(float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40f}).build());
        }
    }

    private static String[] show(double heading) {
        // Each call starts a new activity instance, so each reading begins in a fresh activity
        // that has read the location saved just before.
        Compass_Activity compass = Robolectric.setupActivity(Compass_Activity.class);
        feed(compass, heading);
        return new String[]{((TextView) compass.findViewById(R.id.compass)).getText().toString(),
                ((TextView) compass.findViewById(R.id.azimuth)).getText().toString(),
                ((TextView) compass.findViewById(R.id.green_optimal)).getText().toString()};
    }

    @Test
    public void northernLatitudeIsOptimalFacingSouth() {
        saveLocation("41.99", "21.43");
        String[] shown = show(178);
        assertEquals("178°", shown[0]);
        assertEquals("S", shown[1]);
        assertEquals("OPTIMAL", shown[2]);
        // 100 degrees faces east, away from south, so the marker is empty.
        assertEquals("", show(100)[2]);
        assertEquals("E", show(100)[1]);
    }

    @Test
    public void southernLatitudeIsOptimalFacingNorth() {
        saveLocation("-33.87", "151.21");
        // At a southern latitude, facing due south is not the optimal direction.
        assertEquals("", show(180)[2]);
        String[] shown = show(3);
        assertEquals("N", shown[1]);
        assertEquals("OPTIMAL", shown[2]);
        assertEquals("OPTIMAL", show(357)[2]); // 3 degrees west of north
        assertEquals("NW", show(300)[1]);
    }
}
