/*
 * Shows the phone's current tilt angle and flags when it matches an optimal panel tilt worked out
 * from a saved latitude. onCreate applies the keep-screen-on setting from the default shared
 * preferences, reads the saved latitude and longitude strings, and turns the latitude into tilt
 * with a piecewise quadratic. onResume registers this activity for magnetometer and accelerometer
 * events and onPause unregisters it. onSensorChanged smooths both vectors, derives pitch and
 * compares it with tilt. A preference listener registered in onCreate and removed in onDestroy
 * keeps the window's keep-screen-on flag in step with the setting.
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
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.Locale;

public class Tilt_Activity extends AppCompatActivity implements SensorEventListener{

    public static final int  MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Smoothed accelerometer and magnetometer vectors, zeroed in onCreate and built up event by
     * event by the filter in onSensorChanged.
     */
    private float []  mGravity;
    private float[] mGeomagnetic;
    private float azimuth = 0f;
    private float currentAzimuth = 0;
    private SensorManager mSensorManager;

    private LocationManager locationManager;
    private String lat_saved;
    private String lon_saved;
    private String latt;
    private String lonn;


    private Double lat;
    private Double lon;
    private long time1 = 0;
    private long time2;
    private Vibrator vib;
    /**
     * Optimal tilt in degrees, fixed once in onCreate. No zone covers exactly 90 or -90, so there
     * it keeps its default 0.
     */
    private double tilt;
    private float pitch;
    private String pitch_string;
    private double tilt_r;
    private Boolean screenOn = true;
    private SharedPreferences prefs;

    private TextView green_optimal;

    private SharedPreferences SP;
    private double orientation;

    private LocationManager mLocationManager;
    private LocationListener locationListener;

    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mGravity = new float[3];
        mGeomagnetic = new float[3];
        lat = 0.0;
        lon = 0.0;
        setContentView(R.layout.tilt_layout);
        setTheme(R.style.AppTheme);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        screenOn = settings.getBoolean("key_screen_on", false);
        if (!screenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Runs on a change to any key, re-reads key_screen_on (false when absent), writes that
        // same value back and applies the window flag to match.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefsm, String key) {
                screenOn = prefsm.getBoolean("key_screen_on", false);
                SharedPreferences.Editor editor = prefsm.edit();
                editor.putBoolean("key_screen_on",screenOn);
                editor.apply();
                if (!screenOn) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

            }
        };
        // SharedPreferences keeps registered listeners only weakly, so the mListener field is what
        // keeps this listener alive.
        settings.registerOnSharedPreferenceChangeListener(mListener);

        green_optimal = findViewById(R.id.green_optimal);


        //Define sensor manager as a system service, corresponding to the accelerometer and geomagnetic sensor
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        //Code used to display the return button to the main menu, in the top left corner
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //Shared preferences instance for us to access the last posotion of the user.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lat_saved = prefs.getString("lat_saved", null);
        lon_saved = prefs.getString("lon_saved", null);
        // Both strings must be present, or both coordinates fall back to 0. Double.parseDouble
        // throws NumberFormatException on text that is not a number.
        if (lat_saved != null && lon_saved != null) {

            //Save these (shared preference strings) to simple string values

            latt = lat_saved;
            lonn = lon_saved;
            //Create double latitude point
            lat = Double.parseDouble(latt);
            //Create double longitude point
            lon = Double.parseDouble(lonn);

        } else {
            lat = 0.0; //defaults to 0,0
            lon = 0.0; //defaults to 0,0
        }

        // Empirical quadratic formulas for the optimal tilt angle depending on the latitude,
        // one per latitude zone
        // Zone 1
        if (lat>=0 && lat<24 ){
            // Example: lat 10 gives 0.15 + 8.432 - 0.2637 = 8.3183 degrees. At lat 0 the result is
            // -0.2637, which the clamp below turns into 0.
            tilt_r =  0.0015*lat*lat + lat*0.8432 - 0.2637;
            // can get negative at lat = 0
            // adjustment of the negative
            if (tilt_r <= 0) {
                tilt = 0;
            } else {
                tilt = tilt_r;
            }
        }
        // Zone 2
        if (lat>=24 && lat<54  ){
            // The zones do not overlap, so at most one formula sets tilt. Example: lat 40 gives
            // -5.28 + 40.212 - 1.3726 = 33.5594 degrees.
            tilt = -0.0033*lat*lat + lat*1.0053 - 1.3726;}
        // Zone 3
        if (lat>=54 && lat<90  ){
            tilt = 0.0004*lat*lat + lat*0.397 + 19.739;}

        // Zone 4
        if (lat>-34 && lat<0  ){
            // Southern zones subtract the linear term so that the tilt is positive for negative
            // latitudes. Example: lat -20 gives -0.72 + 18.524 + 0.2544 = 18.0584. Lat 0 belongs
            // to zone 1, not here.
            tilt = -0.0018*lat*lat - lat*0.9262 + 0.2544;}

        // Zone 5
        if (lat>-58 && lat<=-34  ){
            tilt = -0.0066*lat*lat - lat*1.2545 - 5.1009;}

        // Zone 6
        if (lat>-90 && lat<=-58  ){
            tilt = 0.0034*lat*lat + lat*0.0879 + 39.116;}

    } //End of Oncreate method


    @Override
    protected void onResume() {
        super.onResume();

        //Listeners for the accelerometer and geomagnetic sensor
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        // Both sensors feed the same onSensorChanged callback. Registering here and unregistering
        // in onPause keeps the sensors off while the screen is not in the foreground.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        final TextView textViewToChange = findViewById(R.id.tilt_angle);
        synchronized(this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) { //We have only implemented the accelerometer and the geomagnetic sensors

                // Low-pass filter on the sensor values
                mGravity[0] = 0.97f * mGravity[0] + (1 - 0.97f) * event.values[0];
                // Each reading moves the stored value 3% of the way toward the sample. Starting
                // from 0 with a steady 9.81, the first event gives 0.2943, and the remaining gap
                // shrinks by 0.97 per event, so it roughly halves after 23 events.
                mGravity[1] = 0.97f * mGravity[1] + (1 - 0.97f) * event.values[1];
                mGravity[2] = 0.97f * mGravity[2] + (1 - 0.97f) * event.values[2];



            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                // Low-pass filter on the sensor values
                mGeomagnetic[0] = 0.97f * mGeomagnetic[0] + (1 - 0.97f) * event.values[0];
                mGeomagnetic[1] = 0.97f * mGeomagnetic[1] + (1 - 0.97f) * event.values[1];
                mGeomagnetic[2] = 0.97f * mGeomagnetic[2] + (1 - 0.97f) * event.values[2];


            }

            float R[] = new float[9];
            float I[] = new float[9];
            // Runs after an event of either type and always uses the latest smoothed values of
            // both sensors. The orientation is only read when the matrix is computed successfully.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

            if (success) {
                float orientation1[] = new float[3];
                SensorManager.getOrientation(R, orientation1);

                pitch = (float)Math.toDegrees(orientation1[1]);
                // getOrientation gives pitch between -90 and 90 degrees. Java's % keeps the
                // dividend's sign, so pitch 30 becomes |-330| = 330, which the next check turns
                // into 30, while -30 becomes |-390 % 360| = 30. The net result is the absolute
                // pitch.
                pitch = Math.abs((pitch-360) % 360);
                if (pitch>90){
                    pitch = 360 - pitch;
                }

                // Counts as optimal within 0.6 degrees. Example: with tilt 33.56, a pitch of 33.1
                // differs by 0.46 and shows OPTIMAL.
                if (Math.abs(pitch-tilt) < 0.6) {

                    green_optimal.setText("");
                    textViewToChange.setTextColor(ColorTemplate.rgb("#FFFFFF"));
                    textViewToChange.setTextColor(ColorTemplate.rgb("#F9AA33"));
                    green_optimal.setText("OPTIMAL");
                    green_optimal.setTextColor(ColorTemplate.rgb("#F9AA33"));
                } else {
                    textViewToChange.setTextColor(ColorTemplate.rgb("#FFFFFF"));
                    green_optimal.setText("");
                }
                // Rounds to whole degrees, so 33.56 shows as 34. Locale.US pins the digit and
                // number format regardless of the device locale.
                pitch_string = String.format(Locale.US, "%.0f", pitch);
                textViewToChange.setText(pitch_string + "\u00B0");


            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
