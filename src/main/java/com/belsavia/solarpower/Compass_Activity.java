/*
 * Turns the phone into a compass for aiming a solar panel. Accelerometer and magnetometer readings
 * are smoothed, combined into a heading in degrees, and shown three ways: a rotating needle, a
 * rounded number and one of eight compass points. onCreate picks a target heading from the saved
 * latitude: 180 when nothing is saved or the latitude is zero or more, and 0 when it is negative.
 * OPTIMAL is shown while the heading is within 5 degrees of that target. Sensors are listened to
 * only between onResume and onPause, and the keep-screen-on preference is tracked until onDestroy.
 */
package com.belsavia.solarpower;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Locale;

public class Compass_Activity extends AppCompatActivity implements SensorEventListener {

    private ImageView needle ;
    private TextView  compass,panel_facing,green_optimal,enter_value;
    private SensorManager mSensorManager;
    private ImageView settings,refresh;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Smoothed accelerometer vector, updated in place by each accelerometer event; it starts at
     * zero.
     */
    private float[] mGravity = new float[3];
    /**
     * Smoothed magnetometer vector, filtered the same way as mGravity.
     */
    private float[] mGeomagnetic = new float[3];
    /**
     * Latest heading in degrees, kept in the range 0 up to but not including 360.
     */
    private float azimuth = 0;
    /**
     * Heading the needle was last rotated to; the next animation starts from here.
     */
    private float currentAzimuth = 0;
    private double degrees,tilt,tilt_r;
    private float pitch;
    private long time1 = 0,time2;
    private Double lat = 0.0, lon = 0.0;
    private SharedPreferences prefs,SP;
    private String lat_saved, lon_saved,latt,lonn;
    private Double facing_double, orientation_double;
    private String facing_string, orientation_string;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Boolean screenOn = false;
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private LocationManager mLocationManager;

    /**
     * Target heading in degrees for the OPTIMAL check; it stays 180 unless a negative saved
     * latitude sets it to 0.
     */
    private double orientation_compare = 180.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass_layout);
        setTheme(R.style.AppTheme);

        needle = findViewById(R.id.meter);
        compass = findViewById(R.id.compass);
        panel_facing = findViewById(R.id.azimuth);
        green_optimal = findViewById(R.id.green_optimal);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SharedPreferences sh
                = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to false, so the screen may sleep until the preference is switched on.
        screenOn = sh.getBoolean("key_screen_on", false);

        if(!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs on a change to any key in the default preferences, not only key_screen_on. It
        // re-reads the flag, writes it back unchanged and updates this window to match.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                screenOn = prefs.getBoolean("key_screen_on", false);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("key_screen_on", screenOn );

                editor.apply();
                if(!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            }
        };

        // The field mListener holds the listener, so the same instance can be unregistered in
        // onDestroy.
        sh.registerOnSharedPreferenceChangeListener(mListener);


        SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(this);
        lat_saved = prefer.getString("lat_saved", null);
        lon_saved  = prefer.getString("lon_saved", null);
        // With no saved location the target stays south (180).
        if (lat_saved == null && lon_saved == null){
            lat = 0.0;
            lon = 0.0;
            orientation_compare = 180D;
        } else {
            latt = lat_saved;
            lonn = lon_saved;
            // Both saved strings must hold decimal numbers, because parseDouble throws on anything
            // else.
            lat = Double.parseDouble(latt);
            lon = Double.parseDouble(lonn);
            // Panels face south in the northern hemisphere, north in the southern one
            if (lat>=0) {
                orientation_compare = 180D;
            }
            else {
                orientation_compare = 0D;
            }
        }



    }


    public String getMyData(){
        String data = orientation_string;
        return data;
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Both sensors report to onSensorChanged at the game rate; each event updates only the
        // vector for its own sensor type.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops both sensor streams, so no heading work is done while the screen is in the
        // background.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter factor for the sensor readings
        final float alpha =0.97f;

        // Events can arrive between sensor types while the shared vectors are being read and
        // written.
        synchronized (this){
            if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){


                mGravity[0] = alpha*mGravity[0] + (1-alpha)*event.values[0];
                mGravity[1] = alpha*mGravity[1] + (1-alpha)*event.values[1];
                mGravity[2] = alpha*mGravity[2] + (1-alpha)*event.values[2];

            }

            if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){

                mGeomagnetic[0] = alpha*mGeomagnetic[0] + (1-alpha)*event.values[0];
                mGeomagnetic[1] = alpha*mGeomagnetic[1] + (1-alpha)*event.values[1];
                mGeomagnetic[2] = alpha*mGeomagnetic[2] + (1-alpha)*event.values[2];

            }



            // getRotationMatrix returns false when the vectors are too small to use. Right after
            // start both vectors are near zero, so nothing updates until the filters have built
            // up.
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians, from -π to π.
                azimuth = (float) Math.toDegrees(orientation[0]);

                // Moves the range -180..180 to 0..360; for example, -90 becomes 270.
                azimuth= (azimuth+360)%360;

                // The angles are negated so the needle turns against the heading, about its own
                // centre. Going from 350 to 10 animates from -350 to -10, a sweep of 340 degrees.
                Animation anim = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Rounds to whole degrees with US formatting; for example, 123.6 becomes "124".
                String direction_compass = String.format(Locale.US, "%.0f", azimuth );
                // Cleared on each update so OPTIMAL shows only while the heading stays in range.
                green_optimal.setText("");

                // The gap is taken around the circle, so with a target of 0 a heading of 358 is 2
                // away, as 2 is.
                if(Math.abs((azimuth-orientation_compare+540)%360-180)<5){
                    // Example: with a target of 180 and a heading of 183, (183-180+540)%360 = 183,
                    // minus 180 gives 3, which is under 5.
                    green_optimal.setText("OPTIMAL");
                }

                // Stored after the animation is built, so the next animation starts where this one
                // ends.
                currentAzimuth = azimuth;



                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                // fillAfter keeps the needle at the end angle once the 500 ms rotation finishes.
                anim.setDuration(500);
                anim.setRepeatCount(0);
                anim.setFillAfter(true);
                needle.startAnimation(anim);

                if(direction_compass!=null) {

                    compass.setText(direction_compass + "°");
                    // Eight 45-degree sectors, each centred on its point; N wraps across 0. Upper
                    // bounds are inclusive, so 22.5 is N, 67.5 is NE and 200 is S.
                    if(azimuth>337.5 || (azimuth>=0 && azimuth<=22.5)) panel_facing.setText("N"); //Normal 45/2 = 22.5
                    if(azimuth>22.5 && azimuth<=67.5) panel_facing.setText("NE");
                    if(azimuth>67.5 && azimuth<=112.5) panel_facing.setText("E");
                    if(azimuth>112.5 && azimuth<=157.5) panel_facing.setText("SE");
                    if(azimuth>157.5 && azimuth<=202.5) panel_facing.setText("S");
                    if(azimuth>202.5 && azimuth<=247.5) panel_facing.setText("SW");
                    if(azimuth>247.5 && azimuth<=292.5) panel_facing.setText("W");
                    if(azimuth>292.5 && azimuth<=337.5) panel_facing.setText("NW");
                }
            }


         }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
