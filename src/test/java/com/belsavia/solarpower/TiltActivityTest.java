/*
 * Feeds Tilt_Activity, which is itself the sensor listener, simulated accelerometer and
 * magnetometer readings for a fixed pitch. It then reads the angle the screen shows and whether
 * the screen labels that angle OPTIMAL for the saved latitude.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class TiltActivityTest {

    /** Holds the phone pitched by the given angle until the filter settles. */
    private static void pitch(SensorEventListener listener, double degrees) {
        double p = Math.toRadians(degrees);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // 200 pairs of events let the filter settle. The magnetometer reading stays fixed, so only
        // gravity changes.
        for (int i = 0; i < 200; i++) {
            // Gravity of 9.81 is split between y and z by the pitch: at 37 degrees, about 5.90 on
            // y and 7.83 on z.
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, (float) (9.81 * Math.sin(p)), (float) (9.81 * Math.cos(p))}).build());
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{0f, 20f, -40f}).build());
        }
    }

    private static String[] show(double degrees) {
        // A fresh activity on each call, so filter state from an earlier pitch does not carry
        // over.
        Tilt_Activity tilt = Robolectric.setupActivity(Tilt_Activity.class);
        pitch(tilt, degrees);
        return new String[]{((TextView) tilt.findViewById(R.id.tilt_angle)).getText().toString(),
                ((TextView) tilt.findViewById(R.id.green_optimal)).getText().toString()};
    }

    @Test
    public void pitchIsOptimalNearTheTiltForTheSavedLatitude() {
        CompassActivityTest.saveLocation("45.0", "10.0"); // optimal tilt 37.2
        String[] shown = show(37);
        assertEquals("37°", shown[0]);
        assertEquals("OPTIMAL", shown[1]);
        // A pitch of -20 is shown as 20° without its sign, and it is not optimal.
        shown = show(-20);
        assertEquals("20°", shown[0]);
        assertEquals("", shown[1]);
    }

    @Test
    public void southernLatitudeHasItsOwnOptimalTilt() {
        CompassActivityTest.saveLocation("-40.0", "10.0"); // optimal tilt 34.5
        assertEquals("OPTIMAL", show(35)[1]);
        // 35 is half a degree off 34.5 and passes, while 37 is 2.5 degrees off and fails.
        assertEquals("", show(37)[1]);
    }
}
