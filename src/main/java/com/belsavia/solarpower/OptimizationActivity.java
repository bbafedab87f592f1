/*
 * Finds a recommended tilt and facing for a solar panel at a saved latitude and longitude, and
 * estimates how much yearly energy a user-chosen position loses against it. Optimize fits the tilt
 * from latitude with piecewise quadratics and animates two wheels toward the result on worker
 * threads. Compare reads the user's wheel labels and, on a Timer thread, runs two hourly
 * sun-position and clear-sky irradiance simulations over 365 day numbers: first at the recommended
 * position, then at the user's. Each pass turns its monthly sums into a yearly total through
 * per-month latitude-band factors, and the shortfall percentage picks the label text and colour.
 * The checker flag links the parts: Compare clears it, the timer task sets it again last, and
 * while it is false both buttons do nothing and a progress task keeps the spinner shown.
 */
package com.belsavia.solarpower;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Activity whose fields double as the working memory of the simulation. The timer task in the
 * Compare handler rewrites tilt, orientation, the month sums, the k factors and the sun-angle
 * fields, so none of them keeps a stable meaning while a comparison runs.
 */
public class OptimizationActivity extends AppCompatActivity {

    /**
     * Log tag for the consent errors reported in requestConsentForm.
     */
    private static final String TAG = "OptimizationActivity";

    /**
     * Held in a field so onDestroy can unregister the same instance that onCreate registered; a
     * newly built listener would not match it.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    /**
     * Set in requestConsentForm and read again inside its callbacks and right after the request,
     * to decide whether ads may be loaded.
     */
    private ConsentInformation consentInformation;

    private InterstitialAd mInterstitialAd;

    /**
     * Bound only when initializeMobileAdsSdk runs, so it stays null while ads are not allowed.
     */
    private AdView mAdView;

    private TextView solar;
    private TextView comparison_energy;
    private ImageView light_compare;
    private Button calculate;
    private TextView tvOrientation;
    private TextView tvAngle;
    private TextView latitude;
    private TextView longitude;
    private ImageView rotatePanel;
    /**
     * horizontalWheelView shows tilt at four wheel degrees per degree of tilt, while
     * wheelView_orientation shows the facing one to one in degrees; updateText and
     * updateText_orientation rely on these two scales.
     */
    private HorizontalWheelView horizontalWheelView;
    private HorizontalWheelView wheelView_orientation;

    /**
     * Days per month, used both to bound each month's range of day numbers and to turn hourly sums
     * into daily averages. They total 365, the number of day numbers each simulation pass walks
     * through, so every simulated day lands in exactly one month.
     */
    private float jan_dayz = 31;
    private float feb_dayz = 28;
    private float mar_dayz = 31;
    private float apr_dayz = 30;
    private float may_dayz = 31;
    private float jun_dayz = 30;
    private float jul_dayz = 31;
    private float aug_dayz = 31;
    private float sep_dayz = 30;
    private float oct_dayz = 31;
    private float nov_dayz = 30;
    private float dec_dayz = 31;


    /**
     * Written by the tilt animation thread and read by the frames it posts to the UI thread; each
     * Optimize press resets it to 0 before starting a new thread.
     */
    private int counter_angle = 0;
    /**
     * Shared between the facing animation thread and its posted frames in the same way as
     * counter_angle; it also counts from 0 at each press.
     */
    private int counter_orientation = 0;
    /** Counts Optimize presses; an animation thread stops once a later press has started its own. */
    private volatile int calculate_presses = 0;
    /**
     * orientation_angle holds the last orientation wheel reading in degrees, refreshed by
     * updateText_orientation on every wheel rotation.
     */
    private Double angle_1 = 0.0, orientation_angle;
    /**
     * Facing in degrees fed to the incidence formula; a comparison sets it first to the optimal
     * facing and then to the user's, on the timer thread.
     */
    private double orientation;
    /**
     * After Optimize this holds the rounded recommended tilt; a comparison then overwrites it with
     * the optimal tilt and the user's tilt in turn, so its value depends on where a run has got
     * to.
     */
    private double tilt;
    private double azimuth;
    /**
     * Chosen by the latitude band in Optimize: "south" for latitudes from 0 upward, "north" below
     * 0. It decides which facing animation runs.
     */
    private String wolrd_side = "south";
    /**
     * south_counter is the end value of the facing animation, 180 degrees.
     */
    private int south_counter, north_counter;
    /**
     * Compass label of the current facing, written both by the facing animation frames and by
     * updateText_orientation, whichever ran last.
     */
    private String side_detailed = "NW";
    /**
     * Latitude and longitude in degrees from the saved preferences, or 0.0 when none is saved;
     * they drive the tilt fit, every sun-angle formula and the choice of correction band.
     */
    private Double lat = 0.0;
    private Double lon = 0.0;
    /**
     * Text forms of the saved coordinates, as shown in the two coordinate labels.
     */
    private String latt;
    private String lonn;
    /**
     * Day number stepped by the simulation loops; 40179 is also the lower edge of the first month
     * in the month tests, so the loop start and those tests must change together.
     */
    private double date = 40179;
    /**
     * Fixed offset in hours used in the Julian day, solar noon and true solar time formulas; it is
     * not derived from lon, so the local clock hours in the loop assume this offset.
     */
    private double timezone = 2D;
    private double sumirr = 0;
    /**
     * Monthly accumulators: after a pass each holds the average daily sum of hourly panel
     * irradiance for its month. They are cleared before each pass because the loop only adds to
     * them.
     */
    private float jan = 0;
    private float feb = 0;
    private float mar = 0;
    private float apr = 0;
    private float may = 0;
    private float jun = 0;
    private float jul = 0;
    private float aug = 0;
    private float sep = 0;
    private float oct = 0;
    private float nov = 0;
    private float dec = 0;
    private float jan_fin = 0;
    private float feb_fin = 0;
    private float mar_fin = 0;
    private float apr_fin = 0;
    private float may_fin = 0;
    private float jun_fin = 0;
    private float jul_fin = 0;
    private float aug_fin = 0;
    private float sep_fin = 0;
    private float oct_fin = 0;
    private float nov_fin = 0;
    private float dec_fin = 0;

    /**
     * Per-month daily averages after the module constants and the month's k factor; multiplying
     * each by its day count gives that month's share of the yearly total.
     */
    private float jan_fin_module = 0;
    private float feb_fin_module = 0;
    private float mar_fin_module = 0;
    private float apr_fin_module = 0;
    private float may_fin_module = 0;
    private float jun_fin_module = 0;
    private float jul_fin_module = 0;
    private float aug_fin_module = 0;
    private float sep_fin_module = 0;
    private float oct_fin_module = 0;
    private float nov_fin_module = 0;
    private float dec_fin_module = 0;

    /**
     * Sun-position intermediates, recomputed for every simulated hour; between hours they carry no
     * meaning and are not read.
     */
    private double solarElevationDEG;
    private double sunAzimuth;
    /**
     * Unclamped result of the lowest northern tilt fit, kept apart so a negative value can be
     * replaced with 0 before it reaches tilt.
     */
    private double tilt_r;
    /**
     * Square of the tangent of half the corrected obliquity; the equation of time uses it in three
     * terms.
     */
    private double vary;

    private TextView tilt_opt;
    private TextView tilt_opt_degrees;
    private TextView azimuth_opt;
    private TextView tilt_january;
    private TextView tilt_february;
    private TextView tilt_march;
    private TextView tilt_april;
    private TextView tilt_mays;
    private TextView tilt_june;
    private TextView tilt_july;
    private TextView tilt_august;
    private TextView tilt_september;
    private TextView tilt_october;
    private TextView tilt_november;
    private TextView tilt_december;
    /**
     * Direct beam value for the current hour before projection; irradiation_1h_module is its share
     * on the panel plane, never below 0.
     */
    private double irradiation_1h;
    private double irradiation_1h_module;
    private Double sumirr_opt = 0.0;
    /**
     * Tilt and facing of the first pass of a comparison, taken from Optimize's rounded tilt and
     * the hemisphere.
     */
    private Double optimal_tilt_double, optimal_orientation_double;
    private Double sumirr_desired = 0.0;
    /**
     * Percent by which the user's yearly total falls short of the optimal one; negative when the
     * user's position yields more.
     */
    private double difference_opt_double;
    private double irradiation_1h_GHI;

    /**
     * Per-month correction multipliers, k1 for the first month through k12 for the last; reset to
     * 1 after each pass and rebuilt from the latitude band and, in some bands, the longitude.
     */
    private float k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12;
    private float m1, m2, m3, m4, m5;
    private float n1, n2, n3, n4, n5;
    private float s1, s2, s3, s4, s5, s6, s7;

    private Button compare;

    private String azimuth_string;
    private String difference_opt_string;
    private String bill_cost_string;
    /**
     * tilt_string holds Optimize's rounded tilt and also marks whether Optimize has run: Compare
     * treats null as "not yet".
     */
    private String tilt_string;
    /**
     * Wheel label texts captured at the Compare press, so later wheel moves do not change a
     * comparison already running.
     */
    private String orientation_compare_string;
    private String tilt_compare_string;
    private String tilt_opt_compare_string;

    /**
     * Raw preference strings; null when no location has been saved under these keys.
     */
    private String lat_saved;
    private String lon_saved;

    /**
     * Mirrors the key_screen_on preference; decides whether the window keeps the screen on.
     */
    private Boolean screenOn = false;

    /**
     * Upper bound on how many 700 ms waits the progress task makes, so it also bounds how long the
     * spinner can stay up.
     */
    public static int ITERATIONS = 0;

    /**
     * Created on the UI thread at each Compare press; the timer task posts runnable to it, so the
     * Timer is cancelled from the UI thread.
     */
    Handler handler;
    Runnable runnable;

    /**
     * A new Timer per comparison; each one runs a single task and is then cancelled.
     */
    Timer timer;
    ProgressBar progressBar;
    /**
     * True when no comparison is running. Compare clears it, the timer task sets it again at its
     * very end, and the progress task polls it to know when to hide the spinner.
     */
    private Boolean checker = true;
    private int counter_ads = 0;
    /**
     * Stays "us" unless getCountry falls back to the device locale, in which case it holds that
     * locale's country code.
     */
    String locale = "us";
    private String mod_cost;
    private String inv_cost;
    private String inst_cost;

    /**
     * Button that opens the quotes screen; its visibility depends on getCountry.
     */
    private Button es_btn;

    /**
     * The user's tilt and facing, parsed from the wheel labels and used by the second pass.
     */
    private Double tilt_compare_double;
    private Double orientation_compare_double;

    private double sunriseTime;
    /**
     * Hour angle in degrees: negative before solar noon, 0 at noon, positive after. Its sign
     * selects which azimuth formula runs.
     */
    private double hourAngleDEG;
    /**
     * Equation of time in minutes; it moves both solar noon and true solar time away from clock
     * time.
     */
    private double equOfTimeMinutes;

    /**
     * Elevation plus refraction; the irradiance step reads only this corrected value, not the
     * geometric elevation.
     */
    private double solarElevCorrectedDEG;

    private double sunAtAscenDEG;

    private double sunlightDuration;

    private double julianday;

    /**
     * Julian centuries counted from Julian day 2451545; every polynomial in the sun-position
     * series takes this as its variable.
     */
    private double juliancentury;

    private double sunAppLongDEG;

    private double sunEq;
    private double sunRadVector;
    private double sunTrueAnomDEG;
    private double sunTrueDEG;
    private double solarZenithDEG;
    /**
     * Sun declination in degrees, the value that ties the season into the zenith and azimuth
     * formulas.
     */
    private double sunDeclinDEG;

    private double haSunrise;

    private double sunAtAscenDEG1;
    private double sunAtAscenDEG2;

    private double solarNoon;
    private double sunsetTime;
    private double trueSolarTime;
    private double atmosphRefractonDEG;
    private double hour;
    private double geomanomDEG;
    private double eccentearthorbit;
    private double testhour;
    private double obliqCorrDEG;
    private double meanEclipticDEG;
    private double geomsunDEG;

    // Use an atomic boolean to initialize the Google Mobile Ads SDK once.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Binds the views, restores the coordinates and wires both buttons and both wheels; no
     * calculation runs here, it waits for Optimize or Compare. Consent is requested first so that
     * the ad check can start while the rest of the screen is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimization_activity);
        setTheme(R.style.AppTheme);

        //Consent form
        requestConsentForm();

        // Both branches give 14, so with the 700 ms sleep in the progress task the spinner waits
        // at most 14 × 0.7 = 9.8 s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ITERATIONS = 14;
        } else {
            ITERATIONS = 14;
        }
        //Keep screen on preference
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Applies the saved keep-screen-on choice once at start; the listener below applies later
        // changes while the screen is open.
        screenOn = sharedPreferences.getBoolean("key_screen_on", false);
        //Screen keeper
        if (!screenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called after any preference key changes, not just key_screen_on, so each change rereads
        // the flag and reapplies the window flag. With the default false, a missing key clears the
        // keep-screen-on flag.
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
                screenOn = sharedPreferences.getBoolean("key_screen_on", false);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();
                if (!screenOn) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        // Registered here and removed in onDestroy; the two calls must stay paired so the listener
        // does not outlive the screen.
        sharedPreferences.registerOnSharedPreferenceChangeListener(mListener);
        //Go Back button
        if (getSupportActionBar() != null) {
            // Shows the up arrow only when the theme supplies an action bar; without one this
            // block is skipped.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //Progress bar and Horizontal Wheel
        progressBar = findViewById(R.id.progressBar);
        // Each id must exist in optimization_activity, because findViewById gives null for a
        // missing id and the listeners set further down would then fail.
        horizontalWheelView = findViewById(R.id.horizontalWheelView);
        tvAngle = findViewById(R.id.tvAngle);
        wheelView_orientation = findViewById(R.id.wheelView_orientation);
        tvOrientation = findViewById(R.id.tvOrientation);
        calculate = findViewById(R.id.calculate);
        compare = findViewById(R.id.compare);
        latitude = findViewById(R.id.lat);
        longitude = findViewById(R.id.lon);
        tilt_opt = findViewById(R.id.tilt_opt);
        azimuth_opt = findViewById(R.id.azimuth_opt);
        comparison_energy = findViewById(R.id.comparison_difference);
        rotatePanel = findViewById(R.id.rotatePanel);
        tilt_opt_degrees = findViewById(R.id.tilt_opt_degrees);
        light_compare = findViewById(R.id.light_compare);
        es_btn = findViewById(R.id.get_quotes_btn);

        //Quotes button function
        es_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quotes screen with an intent that carries no extras.
                Intent i = new Intent(OptimizationActivity.this, Solterian_Activity.class);
                startActivity(i);
            }
        });

        //Quotes button visibility depends on the country
        if(getCountry()){
            // getCountry runs only here, so the button's visibility is fixed when the screen is
            // created.
            es_btn.setVisibility(View.VISIBLE);
        }else{
            es_btn.setVisibility(View.GONE);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read at start to fill the coordinate labels; the Optimize handler reads the same keys
        // again on every press.
        lat_saved = sharedPreferences.getString("lat_saved",null);
        lon_saved = sharedPreferences.getString("lon_saved",null);


        // Both keys must be present to use the saved location; if either is missing, both
        // coordinates fall back to 0. parseDouble throws NumberFormatException for a stored value
        // that is not a number.
        if (lat_saved != null && lon_saved != null){
            latt = lat_saved;
            lonn = lon_saved;
            lat = Double.parseDouble(latt);
            lon = Double.parseDouble(lonn);
        }
        else{
            lat = 0.0;
            lon = 0.0;
            // Locale.US forces a dot as decimal separator whatever the device language, giving
            // "0.000" for the default coordinates.
            latt = String.format(Locale.US, "%.3f", lat);
            lonn = String.format(Locale.US, "%.3f", lon);
        }
        // Shows the saved text as stored, not a reformatted number.
        latitude.setText(latt);
        longitude.setText(lonn);



        // Wheels and labels start at 0, so a Compare press before any wheel movement reads "0" for
        // both tilt and facing.
        tvAngle.setText("0");
        horizontalWheelView.setDegreesAngle(0.0);
        wheelView_orientation.setDegreesAngle(0.0);
        tvOrientation.setText("0");
        // Optimize: rereads the coordinates, fits a recommended tilt from latitude, rounds it, and
        // starts the tilt and facing animations. Its results are tilt, tilt_string and wolrd_side,
        // which Compare later reads.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comparison running on the timer thread reads tilt, lat and lon, which this
                // press would overwrite, so the press is ignored until it has ended.
                if (!checker) return;
                // The number of this press; each animation thread started below keeps it and stops
                // once a newer press changes calculate_presses.
                final int press = ++calculate_presses;
                // Coordinates are reread at each press, so a location saved elsewhere since
                // onCreate is used here.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                lat_saved = sharedPrefs.getString("lat_saved", null);
                lon_saved = sharedPrefs.getString("lon_saved",null);
                if (lat_saved != null && lon_saved != null)
                {
                    latt = lat_saved;
                    lonn = lon_saved;
                    lat = Double.parseDouble(latt);
                    lon = Double.parseDouble(lonn);
                }
                else
                {
                    lat = 0.0;
                    lon = 0.0;
                }

                //Optimization formulas
                if (lat >= 0 && lat < 24)
                {
                    // Six latitude bands each give the tilt as a quadratic in latitude, and the
                    // bands do not overlap. In this band, latitude 10 gives 0.15 + 8.432 - 0.2637
                    // = 8.3183, shown as "8".
                    tilt_r = lat * 0.0015 * lat + (lat * 0.8432) - 0.2637;
                    // At latitude 0 the fit gives -0.2637, so the tilt is set to 0 rather than
                    // showing a negative angle.
                    if (tilt_r <= 0 )
                    {
                        tilt = 0;
                    }
                    else
                    {
                        tilt = tilt_r;
                    }
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "south";
                }
                // Example at latitude 45: -0.0033 × 2025 + 45.2385 - 1.3726 = 37.1834, shown as
                // "37". The band includes 24 and excludes 54.
                if ( lat >= 24 && lat < 54)
                {
                    tilt = lat * (-0.0033) * lat + (lat * 1.0053) - 1.3726;
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "south";
                }
                // Example at latitude 60: 0.0004 × 3600 + 23.82 + 19.739 = 44.999, shown as "45".
                if (lat >= 54 && lat < 90)
                {
                    tilt = lat * 0.0004 * lat + (lat * 0.397) + 19.739;
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "south";
                }
                // Southern bands subtract lat × slope, so a negative latitude adds to the tilt.
                // Example at -30: -1.62 + 27.786 + 0.2544 = 26.4204, shown as "26". -34 itself
                // belongs to the next band.
                if (lat > -34 && lat < 0)
                {
                    tilt = lat * (-0.0018) * lat - (lat * 0.9262) + 0.2544;
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "north";
                }
                // Example at -45: -0.0066 × 2025 + 56.4525 - 5.1009 = 37.9866, shown as "38".
                if (lat > -58 && lat <= -34)
                {
                    tilt = lat * (-0.0066) * lat - (lat * 1.2545) - 5.1009;
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "north";
                }
                // Example at -60: 0.0034 × 3600 - 5.274 + 39.116 = 46.082, shown as "46".
                if (lat > -90 && lat <= -58)
                {
                    tilt = lat * 0.0034 * lat + (lat * 0.0879) + 39.116;
                    tilt_string = String.format(Locale.US, "%.0f", tilt);
                    wolrd_side = "north";
                }
                // The degree sign sits in its own view beside the number that the animation keeps
                // rewriting.
                tilt_opt_degrees.setText("°");
                // Parsing the formatted text back rounds tilt to a whole degree, so the animation
                // target, the label and Compare's optimum all use the same integer; 37.1834
                // becomes 37.
                tilt = Double.parseDouble(tilt_string);
                //Angle animation
                counter_angle = 0;
                // The animation counts from 0 up to the tilt on a worker thread, with a 30 ms
                // step. Each frame is posted to the UI thread. The wheel turns 4° per degree of
                // tilt. Its target is kept apart from the tilt field, which a comparison reuses.
                final double tilt_target = tilt;
                // A target below 1 would give the loop no step to post, leaving the previous label
                // in place, so the zero state is written directly instead.
                if( tilt >= 1)
                    new Thread(new Runnable() {
                    public void run() {
                        // Stops when the counter reaches the target or when a newer press has
                        // raised calculate_presses. A target of 37 gives 37 steps of 30 ms, about
                        // 1.1 s.
                        while (counter_angle < tilt_target && press == calculate_presses) {
                            try {
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Each frame reads counter_angle when it runs on the UI thread, not
                            // when it was posted, so it can show a value the worker has already
                            // moved past.
                            tilt_opt.post(new Runnable() {
                                @Override
                                public void run() {
                                    tilt_opt.setText("" + counter_angle);
                                    // updateText divides the wheel angle by 4 again, so a wheel at
                                    // 148 degrees reads back as tilt 37 in tvAngle, which Compare
                                    // later parses.
                                    horizontalWheelView.setDegreesAngle(counter_angle * 4);
                                }
                            });
                            counter_angle++;
                        }
                    }
                }).start();
                else
                {
                    tilt_opt.setText("0");
                    horizontalWheelView.setDegreesAngle(0.0);
                }

                // Reset before the branch, so a southern-hemisphere press also leaves the counter
                // at 0.
                counter_orientation = 0;
                // Latitudes from 0 upward animate the facing to 180; southern latitudes set it to
                // 0 and "N" immediately, matching the facing Compare uses for each hemisphere.
                if (wolrd_side.equals("south"))
                {
                    // 180 steps of 5 ms, about 0.9 s, turning the facing wheel one degree per
                    // step.
                    south_counter = 180;
                    new Thread(new Runnable() {
                        public void run() {
                            while (counter_orientation < south_counter && press == calculate_presses) {
                                try {
                                    Thread.sleep(5);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                tilt_opt.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Eight 45-degree sectors centred on the compass points;
                                        // the first test also catches angles above 337.5 that wrap
                                        // past north. When the run ends the counter is 180, inside
                                        // (157.5, 202.5], so the label settles on "S".
                                        if (counter_orientation > 337.5 || (counter_orientation>= 0 && counter_orientation<=22.5))
                                        {
                                            side_detailed = "N";
                                        }
                                        if (counter_orientation > 22.5 && counter_orientation <= 67.5)
                                        {
                                            side_detailed = "NE";
                                        }
                                        if (counter_orientation > 67.5 && counter_orientation <= 112.5)
                                        {
                                            side_detailed = "E";
                                        }
                                        if (counter_orientation > 112.5 && counter_orientation <= 157.5)
                                        {
                                            side_detailed = "SE";
                                        }
                                        if (counter_orientation > 157.5 && counter_orientation <= 202.5)
                                        {
                                            side_detailed = "S";
                                        }
                                        if (counter_orientation > 202.5 && counter_orientation <= 247.5)
                                        {
                                            side_detailed = "SW";
                                        }
                                        if (counter_orientation > 247.5 && counter_orientation <= 292.5)
                                        {
                                            side_detailed = "W";
                                        }
                                        if (counter_orientation > 292.5 && counter_orientation <= 337.5)
                                        {
                                            side_detailed = "NW";
                                        }
                                        azimuth_opt.setText(side_detailed);
                                        // The facing wheel takes the counter in degrees directly,
                                        // without the factor of 4 used for tilt.
                                        wheelView_orientation.setDegreesAngle(counter_orientation);
                                    }
                                });
                                counter_orientation++;
                            }
                        }
                    }).start();

                }
                else
                {
                    // Southern branch: no thread is started, so any running facing animation from
                    // an earlier press stops only through the press check.
                    azimuth_opt.setText("N");
                    wheelView_orientation.setDegreesAngle(0.0);
                }


            }
        });
        // Compare: captures the user's tilt and facing from the labels, then runs the optimal and
        // the user's simulations one after the other on a Timer thread and colours the result by
        // the percentage shortfall.
        compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checker){
                    // The label texts come from updateText and updateText_orientation, so they
                    // hold rounded whole degrees, not the raw wheel angles.
                    tilt_compare_string = tvAngle.getText().toString();
                    orientation_compare_string = tvOrientation.getText().toString();
                    // The optimum is the tilt Calculate found, not the label that its animation
                    // may still be counting up.
                    tilt_opt_compare_string = tilt_string == null ? "" : tilt_string;

                // tilt_string is null until Calculate has run, so an empty value means there is no
                // optimum to compare against.
                if (tilt_opt_compare_string.isEmpty())
                {
                    Toast toast = Toast.makeText(OptimizationActivity.this, "Please press the Optimize button first and then compare your desired position with the optimal.", Toast.LENGTH_LONG);
                    toast.show();
                }
                else {
                    // checker blocks further Compare presses, and Optimize, until the task sets it
                    // again at the end. It is cleared here, before the task is scheduled 50 ms
                    // later, so a second press in between is refused too.
                    checker = false;
                    // Started before the heavy work so the spinner appears at once; the task keeps
                    // polling checker and hides the spinner once the timer task sets it back to
                    // true.
                    new MyAsyncTaskProgress(OptimizationActivity.this).execute("Progress");
                    // These parses throw NumberFormatException if the wheel labels hold anything
                    // other than a number.
                    tilt_compare_double = Double.parseDouble(tilt_compare_string);
                    orientation_compare_double = Double.parseDouble(orientation_compare_string);
                    optimal_tilt_double = Double.parseDouble(tilt_opt_compare_string);
                    // The facing is 180 for latitudes from 0 upward and 0 below; the two tests are
                    // exclusive and together cover every latitude.
                    if (lat >= 0)
                    {
                        optimal_orientation_double = 180.0;
                    }
                    if (lat < 0)
                    {
                        optimal_orientation_double = 0.0;
                    }
                    //First calculate the optimum results
                    tilt = optimal_tilt_double;
                    // The first pass uses the optimal facing; the user's values are kept aside in
                    // the compare fields until the second pass.
                    orientation = optimal_orientation_double;
                    // The month sums are cleared on the UI thread before the timer thread starts
                    // adding to them; leftovers from a previous run would otherwise leak into the
                    // optimal total.
                    sumirr_opt = 0.0;
                    jan = 0;
                    feb = 0;
                    mar = 0;
                    apr = 0;
                    may = 0;
                    jun = 0;
                    jul = 0;
                    aug = 0;
                    sep = 0;
                    oct = 0;
                    nov = 0;
                    dec = 0;

                    //Timer
                    handler = new Handler();
                    // Timer.cancel does not stop a task that is already running, so posting this
                    // lets the current task finish and then ends the Timer thread instead of
                    // leaving it idle.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            timer.cancel();
                        }};
                    // A fresh Timer is needed each time, because a cancelled Timer cannot schedule
                    // tasks again.
                    timer = new Timer();
                    // The two year-long simulations run on the Timer thread, off the UI thread.
                    // They write activity fields such as tilt, orientation and the month sums, so
                    // a Calculate press is ignored until the run has ended.
                    timer.schedule(new TimerTask() {
                        // Runs once, 50 ms after scheduling, and performs both passes, the band
                        // factors and the result labels in sequence.
                        @Override
                        public void run() {
                            // Posted first, so the cancel is queued on the UI thread while the
                            // simulation is still running.
                            handler.post(runnable);
                        /*Calculate the Optimum Irradiation factors*/
                        /*Start for year loop*/
                        for (date = 40179; date <= 40543; date++) {
                            /*Start for hour loop*/
                            for (testhour = 1; testhour <= 24; testhour++) {
                                /*Calculate the JulianDay system of time*/
                                julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                                // Adding 2415018.5 to the day number gives a Julian day;
                                // testhour/24 adds the hour and timezone/24 converts local hours
                                // to universal time. testhour runs from 1 to 24, so each day's
                                // last sample falls at the next midnight.
                                juliancentury = (julianday - 2451545) / 36525;

                                /*Calculate the Sun's DECLINATION ANGLE*/
                                /*The Solar Azimuth and Zentih angle*/

                                /*NOAA EQUATION FOR SUN DECLINATION*/

                                /*Calculate the sun's geometric mean longitude and mean anomaly*/
                                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)) % 360;
                                // Left unreduced, unlike the mean longitude above, because it only
                                // ever enters through sine and cosine.
                                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);


                                /*Calculate the eccentricity of Earth's orbit*/
                                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);

                                /*Sun's equation of center*/
                                sunEq = (Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289);

                                /*Calculate the sun's TRUE geometric longude*/
                                sunTrueDEG = geomsunDEG + sunEq;

                                /*Calculate the sun's TRUE anomaly*/
                                sunTrueAnomDEG = geomanomDEG + sunEq;

                                /*Calculate Earth's ACTUAL distance to sun*/
                                sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));

                                // Apparent longitude: the true longitude minus a constant and a
                                // small periodic term in juliancentury; it feeds both declination
                                // and right ascension.
                                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));

                                // Mean obliquity assembled as degrees, arcminutes and arcseconds:
                                // 23 + (26 + seconds / 60) / 60. At juliancentury 0 it is about
                                // 23.4393 degrees.
                                meanEclipticDEG = 23 + ((26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60)) / 60);

                                // The corrected obliquity adds a periodic term of at most 0.00256
                                // degrees.
                                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));

                                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                                sunAtAscenDEG2 = (Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)));

                                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));

                                // asin keeps the declination within plus or minus the obliquity,
                                // about 23.44 degrees, which bounds how far the noon sun moves
                                // north and south over the year.
                                sunDeclinDEG = Math.toDegrees((Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)))));

                                // Example: an obliquity of 23.44 gives tan(11.72°) ≈ 0.2075, so
                                // vary ≈ 0.0430.
                                vary = Math.tan(Math.toRadians(obliqCorrDEG/2)) * Math.tan(Math.toRadians(obliqCorrDEG /2));

                                // toDegrees turns the radian series into degrees, and the factor 4
                                // turns degrees into minutes, since the Earth turns one degree
                                // every four minutes.
                                equOfTimeMinutes = 4 * Math.toDegrees((vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) -1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG))));

                                /*EQUATION TO CACULATE HOUR ANGLE IN THE SUNRISE*/
                                haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                                /*Calculate the sunlight duration time*/
                                solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                                sunriseTime = ((solarNoon * 1440) - (haSunrise * 4)) / 1440;
                                sunsetTime = ((solarNoon * 1440) + (haSunrise * 4)) / 1440;
                                sunlightDuration = 8 * haSunrise;

                                /*Calculate the TRUE Solar Time */
                                trueSolarTime = (((testhour / 24) * 1440) + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;

                                /*TRUE SOLAR TIME IN DEGREES*/
                                if ((trueSolarTime / 4) < 0)
                                    hourAngleDEG = (trueSolarTime / 4) + 180;
                                else
                                    hourAngleDEG = (trueSolarTime / 4) - 180;

                                // The hour angle comes from true solar time / 4 shifted by 180:
                                // 720 minutes (solar noon) gives 0, and 540 gives -45. Java's %
                                // keeps the sign of the dividend, so a negative true solar time
                                // gets +180 instead, e.g. -60 gives 165. The zenith then follows
                                // the spherical cosine rule from latitude, declination and hour
                                // angle.
                                solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));

                                /*SUN ELEVATION ANGLE CACULATION*/
                                /*Calculate the correction for atmospheric refraction of light travelling through Earth's atmosphere*/
                                solarElevationDEG = 90 - solarZenithDEG;

                                // Four elevation ranges give the refraction in arcseconds, divided
                                // by 3600 for degrees. Above 85 degrees none is added; at 10
                                // degrees the second formula gives about 317 seconds, roughly
                                // 0.088 degrees.
                                if (solarElevationDEG > 85)
                                    atmosphRefractonDEG = 0;
                                else if (solarElevationDEG > 5)
                                    atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3) + 0.000086 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5)) / 3600;
                                else if (solarElevationDEG > -0.575)
                                    atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                                else
                                    atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;

                                // The azimuth after this uses one acos term, adding 180 after noon
                                // and subtracting it from 540 before noon, both taken mod 360. At
                                // solar noon with the sun south of the zenith the ratio is 1, acos
                                // gives 0 and the azimuth is 540 mod 360 = 180, the facing Compare
                                // uses from latitude 0 upward.
                                solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;
                                /*SUN AZIMUTH ANGLE CACULATION*/
                                if (hourAngleDEG > 0)
                                    sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))) + 180) % 360;
                                else
                                    sunAzimuth = (540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360;

                                /*CALCULATION OF THE SOLAR IRRADIATION*/

                            /*Direct beam irradiation through the air mass, projected on the module plane*/
                            if (solarElevCorrectedDEG > 0)
                            {irradiation_1h = 1.353 * Math.pow(0.7, Math.pow(1/(Math.cos(Math.toRadians(90-solarElevCorrectedDEG))), 0.678));
                                // The beam is 1.353 × 0.7 raised to the air mass to the power
                                // 0.678, with air mass 1 / cos(zenith). The panel factor is the
                                // cosine of the incidence angle. Example: at 30 degrees elevation
                                // the air mass is 2, the beam about 0.765, and a panel tilted 30
                                // degrees facing the sun's azimuth receives 0.765 × (0.433 +
                                // 0.433) ≈ 0.662.
                                irradiation_1h_module = irradiation_1h * (Math.cos(Math.toRadians(solarElevCorrectedDEG)) * Math.sin(Math.toRadians(tilt)) * Math.cos(Math.toRadians(orientation - sunAzimuth)) + Math.sin(Math.toRadians(solarElevCorrectedDEG)) * Math.cos(Math.toRadians(tilt)));}
                            else
                                irradiation_1h_module = 0;
                             // A negative projection means the sun is behind the panel plane;
                             // clamping stops such hours from reducing the month's sum.
                             if (irradiation_1h_module < 0)
                                irradiation_1h_module  = 0;

                            /*SUM THE IRADIATION YEARLY*/
                            if (date < jan_dayz + 40179)
                                {jan += (irradiation_1h_module / jan_dayz);}
                            // Each hour goes to the month whose range of day numbers holds date,
                            // divided by that month's day count, so jan ends as the average daily
                            // total over its 31 days. The ranges are 40179–40209, then
                            // 40210–40237, and so on; they are half-open and do not overlap.
                            if (date >= jan_dayz + 40179 && date < jan_dayz + 40179 + feb_dayz)
                                {feb += (irradiation_1h_module / feb_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz)
                                {mar += (irradiation_1h_module / mar_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz)
                                {apr += (irradiation_1h_module / apr_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz)
                                {may += (irradiation_1h_module / may_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz)
                                {jun += (irradiation_1h_module / jun_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +jul_dayz)
                                {jul += (irradiation_1h_module / jul_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz)
                                {aug += (irradiation_1h_module / aug_dayz);
                                    aug_fin += (irradiation_1h / aug_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz)
                                {sep += (irradiation_1h_module / sep_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz)
                                {oct += (irradiation_1h_module / oct_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz+nov_dayz)
                                {nov += (irradiation_1h_module / nov_dayz);}
                            if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz+ nov_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz+nov_dayz+dec_dayz)
                            {dec += (irradiation_1h_module / dec_dayz);}}}

                            // The optimal pass's hourly loop ends here. k1 to k12 are reset to 1
                            // so the band below builds them from scratch. The fourteen latitude
                            // bands below do not overlap and together cover every latitude, so
                            // exactly one of them sets the factors.
                            k1 = k2 = k3 = k4 = k5 = k6 = k7 = k8 = k9 = k10 = k11 = k12 = 1;
                            //South hemisphere
                            if (lat < -55)
                            {k1 = k1 * (float) (1 - ((-55 - lat) / 45) * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f * 0.78f;
                                // Each band multiplies a linear term in latitude by a chain of
                                // constants. Each chain is the product of the next band's linear
                                // terms at their far edges, so a factor meets its neighbour's
                                // value at the shared edge. In this lowest band the term falls
                                // from 1 at -55 to 1 - (35 / 45) × 0.22 ≈ 0.829 at -90 for k1.
                                k2 = k2 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f * 0.77f;
                                k3 = k3 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f * 0.77f;
                                k4 = k4 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f * 0.77f;
                                k5 = k5 * (float) (1 - ((-55 - lat) / 45) * 0.15f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f * 0.85f;
                                k6 = k6 * (float) (1 - ((-55 - lat) / 45) * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f * 0.73f;
                                k7 = k7 * (float) (1 - ((-55 - lat) / 45) * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f * 0.75f;
                                k8 = k8 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f * 0.77f;
                                k9 = k9 * (float) (1 - ((-55 - lat) / 45) * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f * 0.79f;
                                k10 = k10 * (float) (1 - ((-55 - lat) / 45) * 0.14f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f * 0.86f;
                                k11 = k11 * (float) (1 - ((-55 - lat) / 45) * 0.19f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f * 0.81f;
                                k12 = k12 * (float) (1 - ((-55 - lat) / 45) * 0.21f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f * 0.79f;
                            }
                            // At -55 the term here is 1 - 0.22 = 0.78, equal to the extra 0.78
                            // that the band below appends to the same chain, so k1 agrees at the
                            // edge.
                            if (lat >= -55 && lat < -40)
                            {k1 = k1 * (float) (1 - ((-40 - lat) / 15) * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f ;
                                k2 = k2 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f ;
                                k3 = k3 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f ;
                                k4 = k4 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f ;
                                k5 = k5 * (float) (1 - ((-40 - lat) / 15) * 0.15f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f ;
                                k6 = k6 * (float) (1 - ((-40 - lat) / 15) * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f ;
                                k7 = k7 * (float) (1 - ((-40 - lat) / 15) * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f ;
                                k8 = k8 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f ;
                                k9 = k9 * (float) (1 - ((-40 - lat) / 15) * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f ;
                                k10 = k10 * (float) (1 - ((-40 - lat) / 15) * 0.14f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f ;
                                k11 = k11 * (float) (1 - ((-40 - lat) / 15) * 0.19f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f ;
                                k12 = k12 * (float) (1 - ((-40 - lat) / 15) * 0.21f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f ;
                            }
                            // At -30 the linear terms are 1, so each factor equals its constant
                            // chain, which is the value the band above reaches at its lower edge.
                            if (lat >= -40 && lat < -30) {
                                k1 = k1 * (float) (1 - ((-30 - lat) / 10) * 0.10f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f;
                                k2 = k2 * (float) (1 - ((-30 - lat) / 10) * 0.07f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f;
                                k3 = k3 * (float) (1 - ((-30 - lat) / 10) * 0.06f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f;
                                k4 = k4 * (float) (1 - ((-30 - lat) / 10) * 0.09f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f;
                                k5 = k5 * (float) (1 - ((-30 - lat) / 10) * 0.11f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f;
                                k6 = k6 * (float) (1 - ((-30 - lat) / 10) * 0.13f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f;
                                k7 = k7 * (float) (1 - ((-30 - lat) / 10) * 0.09f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f;
                                k8 = k8 * (float) (1 - ((-30 - lat) / 10) * 0.06f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f;
                                k9 = k9 * (float) (1 - ((-30 - lat) / 10) * 0.07f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f;
                                k10 = k10 * (float) (1 - ((-30 - lat) / 10) * 0.11f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f;
                                k11 = k11 * (float) (1 - ((-30 - lat) / 10) * 0.10f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f;
                                k12 = k12 * (float) (1 - ((-30 - lat) / 10) * 0.13f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f;
                            }
                            // Negative slopes make a factor rise as latitude moves away from -20.
                            // At -25, k1 = 1.04 × 1.1643 ≈ 1.211.
                            if (lat >= -30 && lat < -20) {
                                k1 = k1 * (float) (1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f;
                                k2 = k2 * (float) (1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f;
                                k3 = k3 * (float) (1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f;
                                k4 = k4 * (float) (1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f;
                                k5 = k5 * (float) (1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f;
                                k6 = k6 * (float) (1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f;
                                k7 = k7 * (float) (1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f;
                                k8 = k8 * (float) (1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f;
                                k9 = k9 * (float) (1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f;
                                k10 = k10 * (float) (1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f;
                                k11 = k11 * (float) (1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f;
                                k12 = k12 * (float) (1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f;
                                // Inside this longitude range the band value is replaced with the
                                // same linear term and chain times an extra constant for each
                                // month. At -25, -70 k1 becomes about 1.211 × 1.11 ≈ 1.344. These
                                // assignments drop the k * prefix, which gives the same result
                                // because every k is still 1 here.
                                if (lon >= -75 && lon <= -65) {
                                    k1 = (float) ((1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.11);
                                    k2 = (float) ((1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.10);
                                    k3 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.09);
                                    k4 = (float) ((1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.08);
                                    k5 = (float) ((1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.07);
                                    k6 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.05);
                                    k7 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.05);
                                    k8 = (float) ((1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.05);
                                    k9 = (float) ((1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.07);
                                    k10 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.09);
                                    k11 = (float) ((1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.10);
                                    k12 = (float) ((1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11);
                                }
                                // This longitude range does not overlap the one above, so at most
                                // one of the two overrides applies in this band.
                                if (lon >= 11 && lon <= 26) {
                                    k1 = (float) ((1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.03);
                                    k2 = (float) ((1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.03);
                                    k3 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.03);
                                    k4 = (float) ((1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.11);
                                    k5 = (float) ((1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.18);
                                    k6 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.18);
                                    k7 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.18);
                                    k8 = (float) ((1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.18);
                                    k9 = (float) ((1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.16);
                                    k10 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.07);
                                    k11 = (float) ((1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05);
                                    k12 = (float) ((1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.05);
                                }
                            }
                            // At -20 the k1 term reaches 1 + 0.21 = 1.21, matching the 1.21 that
                            // ends the chain of the band below.
                            if (lat >= -20 && lat < -10) {
                                k1 = k1 * (float) (1 - ((-10 - lat) / 10) * (-0.21f)) * 1.11f * 1.05f * 0.86f * 0.96f;
                                k2 = k2 * (float) (1 - ((-10 - lat) / 10) * (-0.17f)) * 1.13f * 1.00f * 0.86f * 0.95f;
                                k3 = k3 * (float) (1 - ((-10 - lat) / 10) * (-0.09f)) * 1.04f * 0.98f * 0.82f * 1.08f;
                                k4 = k4 * (float) (1 - ((-10 - lat) / 10) * (-0.02f)) * 1.01f * 0.92f * 0.80f * 1.1800001f;
                                k5 = k5 * (float) (1 - ((-10 - lat) / 10) * (-0.03f)) * 0.94f * 0.85f * 0.90f * 1.14f;
                                k6 = k6 * (float) (1 - ((-10 - lat) / 10) * (-0.06f)) * 0.85f * 0.84000003f * 0.99f * 1.08f;
                                k7 = k7 * (float) (1 - ((-10 - lat) / 10) * (-0.06f)) * 0.82f * 0.86f * 1.01f * 1.08f ;
                                k8 = k8 * (float) (1 - ((-10 - lat) / 10) * (-0.04f)) * 0.84000003f * 0.90f * 1.02f * 1.11f ;
                                k9 = k9 * (float) (1 - ((-10 - lat) / 10) * (-0.03f)) * 0.93f * 0.95f * 1.05f * 1.04f;
                                k10 = k10 * (float) (1 - ((-10 - lat) / 10) * (-0.04f)) * 0.97f * 0.81f * 1.20f * 1.07f;
                                k11 = k11 * (float) (1 - ((-10 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f;
                                k12 = k12 * (float) (1 - ((-10 - lat) / 10) * (-0.08f)) * 1.08f * 1.00f * 0.90999997f * 1.03f;
                            }
                            //Equator
                            if (lat >= -10 && lat < 0){
                                // Example at -10: the k1 term is 1 - 0.04 = 0.96, equal to the
                                // last constant of the band below's chain.
                                k1 = k1 * (float) (1 - ((0 - lat) / 10) * 0.04f) * 1.11f * 1.05f * 0.86f;
                                k2 = k2 * (float) (1 - ((0 - lat) / 10) * 0.05f) * 1.13f * 1.00f * 0.86f;
                                k3 = k3 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 1.04f * 0.98f * 0.82f;
                                k4 = k4 * (float) (1 - ((0 - lat) / 10) * (-0.18f)) * 1.01f * 0.92f * 0.80f;
                                k5 = k5 * (float) (1 - ((0 - lat) / 10) * (-0.14f)) * 0.94f * 0.85f * 0.90f;
                                k6 = k6 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 0.85f * 0.84000003f * 0.99f;
                                k7 = k7 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 0.82f * 0.86f * 1.01f;
                                k8 = k8 * (float) (1 - ((0 - lat) / 10) * (-0.11f)) * 0.84000003f * 0.90f * 1.02f;
                                k9 = k9 * (float) (1 - ((0 - lat) / 10) * (-0.04f)) * 0.93f * 0.95f * 1.05f;
                                k10 = k10 * (float) (1 - ((0 - lat) / 10) * (-0.07f)) * 0.97f * 0.81f * 1.20f;
                                k11 = k11 * (float) (1 - ((0 - lat) / 10) * (-0.11f)) * 1.02f * 1.00f * 0.9f;
                                k12 = k12 * (float) (1 - ((0 - lat) / 10) * (-0.03f)) * 1.08f * 1.00f * 0.90999997f;
                            }
                            // Example at latitude 5: k1 = (1 - 0.5 × 0.14) × 1.11 × 1.05 = 0.93 ×
                            // 1.1655 ≈ 1.084.
                            if (lat >= 0 && lat < 10) {
                                k1 = k1 * (float) (1 - ((10 - lat) / 10) * 0.14f) * 1.11f * 1.05f;
                                k2 = k2 * (float) (1 - ((10 - lat) / 10) * 0.14f) * 1.13f * 1.00f ;
                                k3 = k3 * (float) (1 - ((10 - lat) / 10) * 0.18f) * 1.04f * 0.98f ;
                                k4 = k4 * (float) (1 - ((10 - lat) / 10) * 0.20f) * 1.01f * 0.92f ;
                                k5 = k5 * (float) (1 - ((10 - lat) / 10) * 0.10f) * 0.94f * 0.85f ;
                                k6 = k6 * (float) (1 - ((10 - lat) / 10) * 0.01f) * 0.85f * 0.84000003f ;
                                k7 = k7 * (float) (1 - ((10 - lat) / 10) * (-0.01f)) * 0.82f * 0.86f ;
                                k8 = k8 * (float) (1 - ((10 - lat) / 10) * (-0.02f)) * 0.84000003f * 0.90f;
                                k9 = k9 * (float) (1 - ((10 - lat) / 10) * (-0.05f)) * 0.93f * 0.90f ;
                                k10 = k10 * (float) (1 - ((10 - lat) / 10) * (-0.02f)) * 0.97f * 0.87f ;
                                k11 = k11 * (float) (1 - ((10 - lat) / 10) * 0.1f) * 1.02f * 0.98f ;
                                k12 = k12 * (float) (1 - ((10 - lat) / 10) * 0.09f) * 1.08f * 1.02f ;
                            }
                            //North hemisphere < 20
                            if (lat >= 10 && lat < 20) {
                                // k2's slope is 0, so k2 stays at 1.13 across the whole band.
                                k1 = k1 * (float) (1 - ((20 - lat) / 10) * (-0.05f)) * 1.11f ;
                                k2 = k2 * (float) (1 - ((20 - lat) / 10) * (-0.0f)) * 1.13f ;
                                k3 = k3 * (float) (1 - ((20 - lat) / 10) * (0.02f)) * 1.04f ;
                                k4 = k4 * (float) (1 - ((20 - lat) / 10) * (0.08f)) * 1.01f ;
                                k5 = k5 * (float) (1 - ((20 - lat) / 10) * (0.15f)) * 0.94f ;
                                k6 = k6 * (float) (1 - ((20 - lat) / 10) * (0.16f)) * 0.85f ;
                                k7 = k7 * (float) (1 - ((20 - lat) / 10) * (0.14f)) * 0.82f ;
                                k8 = k8 * (float) (1 - ((20 - lat) / 10) * (0.1f)) * 0.84000003f;
                                k9 = k9 * (float) (1 - ((20 - lat) / 10) * (0.1f)) * 0.93f;
                                k10 = k10 * (float) (1 - ((20 - lat) / 10) * (0.13f)) * 0.97f ;
                                k11 = k11 * (float) (1 - ((20 - lat) / 10) * (0.02f)) * 1.02f ;
                                k12 = k12 * (float) (1 - ((20 - lat) / 10) * (-0.02f)) * 1.08f ;
                                // Applies from longitude 75 to 180 and scales each month by 0.92;
                                // at 15, 80 the base k1 of 1.025 × 1.11 ≈ 1.138 becomes about
                                // 1.047.
                                if (lon >= 75 && lon <= 180)
                                {
                                    k1 = (float) ((1 - ((20 - lat) / 10) * (-0.05f)) * 1.11f * 0.92);
                                    k2 = (float) ((1 - ((20 - lat) / 10) * (-0.0f)) * 1.13f * 0.92);
                                    k3 = (float) ((1 - ((20 - lat) / 10) * (0.02f)) * 1.04f * 0.92);
                                    k4 = (float) ((1 - ((20 - lat) / 10) * (0.08f)) * 1.01f * 0.92);
                                    k5 = (float) ((1 - ((20 - lat) / 10) * (0.15f)) * 0.94f * 0.92);
                                    k6 = (float) ((1 - ((20 - lat) / 10) * (0.16f)) * 0.85f * 0.92);
                                    k7 = (float) ((1 - ((20 - lat) / 10) * (0.14f)) * 0.82f * 0.92);
                                    k8 = (float) ((1 - ((20 - lat) / 10) * (0.1f)) * 0.84000003f * 0.92);
                                    k9 = (float) ((1 - ((20 - lat) / 10) * (0.1f)) * 0.93f * 0.92);
                                    k10 = (float) ((1 - ((20 - lat) / 10) * (0.13f)) * 0.97f * 0.92);
                                    k11 = (float) ((1 - ((20 - lat) / 10) * (0.02f)) * 1.02f * 0.92);
                                    k12 = (float) ((1 - ((20 - lat) / 10) * (-0.02f)) * 1.08f * 0.92);
                                }
                            }
                            // No constant chain here: both this band's upper edge and the next
                            // band's lower edge have a linear term of 1.
                            if (lat >= 20 && lat < 30) {
                                k1 = k1 * (float) (1 - ((30 - lat) / 10) * (-0.11f));
                                k2 = k2 * (float) (1 - ((30 - lat) / 10) * (-0.13f));
                                k3 = k3 * (float) (1 - ((30 - lat) / 10) * (-0.04f));
                                k4 = k4 * (float) (1 - ((30 - lat) / 10) * (-0.01f));
                                k5 = k5 * (float) (1 - ((30 - lat) / 10) * (0.06f));
                                k6 = k6 * (float) (1 - ((30 - lat) / 10) * (0.15f));
                                k7 = k7 * (float) (1 - ((30 - lat) / 10) * (0.18f));
                                k8 = k8 * (float) (1 - ((30 - lat) / 10) * (0.16f));
                                k9 = k9 * (float) (1 - ((30 - lat) / 10) * (0.07f));
                                k10 = k10 * (float) (1 - ((30 - lat) / 10) * (0.03f));
                                k11 = k11 * (float) (1 - ((30 - lat) / 10) * (-0.02f));
                                k12 = k12 * (float) (1 - ((30 - lat) / 10) * (-0.08f));
                                // Replaces the factors inside this longitude range with month
                                // constants from 1.07 to 1.15.
                                if (lon >= -125 && lon <= -100)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07);
                                }
                                // Only for latitudes up to 27; adds a 0.85 scale on top of the
                                // same month constants.
                                if (lat <= 27 && lon >= 75 && lon <= 100)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07 * 0.85);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07 * 0.85);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08 * 0.85);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09 * 0.85);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11 * 0.85);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12 * 0.85);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15 * 0.85);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14 * 0.85);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12 * 0.85);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07 * 0.85);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08 * 0.85);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07 * 0.85);
                                }
                                // Example at 25, 120: k1 = (1 + 0.5 × 0.11) × 1.07 × 0.65 = 1.055
                                // × 0.6955 ≈ 0.734.
                                if (lon > 100 && lon <= 150)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07 * 0.65);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07 * 0.65);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08 * 0.65);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09 * 0.65);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11 * 0.65);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12 * 0.65);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15 * 0.65);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14 * 0.65);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12 * 0.65);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07 * 0.65);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08 * 0.65);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07 * 0.65);
                                }

                                // The four longitude ranges in this band do not overlap, so at
                                // most one override replaces the base factors.
                                if (lat >= 20 && lat < 25)
                                {
                                    if (lon >= 5 && lon <= 29)
                                    {
                                        k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07);
                                        k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07);
                                        k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.07);
                                        k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.07);
                                        k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.07);
                                        k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.07);
                                        k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.07);
                                        k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.07);
                                        k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.07);
                                        k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07);
                                        k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.07);
                                        k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07);
                                    }
                                }

                            }
                            // Example at 35: k1 = 1 - 0.5 × 0.15 = 0.925. At 40 the term reaches
                            // 0.85, the first constant of the next band.
                            if (lat >= 30 && lat < 40) {
                                k1 = k1 * (float) (1 - ((lat - 30) / 10) * 0.15f);
                                k2 = k2 * (float) (1 - ((lat - 30) / 10) * 0.17f);
                                k3 = k3 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                k4 = k4 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                k5 = k5 * (float) (1 - ((lat - 30) / 10) * 0.17f);
                                k6 = k6 * (float) (1 - ((lat - 30) / 10) * 0.10f);
                                k7 = k7 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k8 = k8 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k9 = k9 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k10 = k10 * (float) (1 - ((lat - 30) / 10) * 0.20f);
                                k11 = k11 * (float) (1 - ((lat - 30) / 10) * 0.25f);
                                k12 = k12 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                // Example at 35, -110: k1 = 0.925 × 1.07 ≈ 0.990.
                                if (lon >= -125 && lon <= -100)
                                {
                                    k1 = (float) ((1 - ((lat - 30) / 10) * (0.15f)) * 1.07);
                                    k2 = (float) ((1 - ((lat - 30) / 10) * (0.17f)) * 1.07);
                                    k3 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.08);
                                    k4 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.08);
                                    k5 = (float) ((1 - ((lat - 30) / 10) * (0.17f)) * 1.09);
                                    k6 = (float) ((1 - ((lat - 30) / 10) * (0.10f)) * 1.11);
                                    k7 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.13);
                                    k8 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.12);
                                    k9 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.09);
                                    k10 = (float) ((1 - ((lat - 30) / 10) * (0.20f)) * 1.08);
                                    k11 = (float) ((1 - ((lat - 30) / 10) * (0.25f)) * 1.08);
                                    k12 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.07);
                                }
                                // Limited to latitudes 30 to 35 and longitudes above 100 up to
                                // 150; every month is scaled by 0.65.
                                if (lat >= 30 && lat <= 35 && lon > 100 && lon <= 150)
                                {
                                    k1 = (float) ((1 - ((lat - 30) / 10) * (0.15f))*0.65);
                                    k2 = (float) ((1 - ((lat - 30) / 10) * (0.17f))*0.65);
                                    k3 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                    k4 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                    k5 = (float) ((1 - ((lat - 30) / 10) * (0.17f))*0.65);
                                    k6 = (float) ((1 - ((lat - 30) / 10) * (0.10f))*0.65);
                                    k7 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k8 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k9 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k10 = (float) ((1 - ((lat - 30) / 10) * (0.20f))*0.65);
                                    k11 = (float) ((1 - ((lat - 30) / 10) * (0.25f))*0.65);
                                    k12 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                }
                            }
                            // Exactly one of the two branches below runs; the first covers
                            // latitudes 42 to just under 48 with longitudes 95 to 110 and adds a
                            // month constant on top of the plain formula.
                            if (lat >= 40 && lat < 50) {
                                if (lat>=42 && lat <48 && lon>=95 && lon<=110){
                                    k1 = (float) (k1 * (1 - ((lat - 40) / 10) * 0.17f)*0.85f*1.09);
                                    k2 = (float) (k2 * (1 - ((lat - 40) / 10) * 0.15f)*0.83f*1.10);
                                    k3 = (float) (k3 * (1 - ((lat - 40) / 10) * 0.22f)*0.79f*1.12);
                                    k4 = (float) (k4 * (1 - ((lat - 40) / 10) * 0.24f)*0.79f*1.12);
                                    k5 = (float) (k5 * (1 - ((lat - 40) / 10) * 0.19f)*0.83f*1.13);
                                    k6 = (float) (k6 * (1 - ((lat - 40) / 10) * 0.22f)*0.90f*1.14);
                                    k7 = (float) (k7 * (1 - ((lat - 40) / 10) * 0.21f)*0.95f*1.16);
                                    k8 = (float) (k8 * (1 - ((lat - 40) / 10) * 0.17f)*0.95f*1.13);
                                    k9 = (float) (k9 * (1 - ((lat - 40) / 10) * 0.24f)*0.95f*1.12);
                                    k10 = (float) (k10 * (1 - ((lat - 40) / 10) * 0.29f)*0.80f*1.11);
                                    k11 = (float) (k11 * (1 - ((lat - 40) / 10) * 0.33f)*0.75f*1.10);
                                    k12 = (float) (k12 * (1 - ((lat - 40) / 10) * 0.21f)*0.79f*1.09);
                                }
                                else {
                                    k1 = k1 * (float) (1 - ((lat - 40) / 10) * 0.17f)*0.85f;
                                    k2 = k2 * (float) (1 - ((lat - 40) / 10) * 0.15f)*0.83f;
                                    k3 = k3 * (float) (1 - ((lat - 40) / 10) * 0.22f)*0.79f;
                                    k4 = k4 * (float) (1 - ((lat - 40) / 10) * 0.24f)*0.79f;
                                    k5 = k5 * (float) (1 - ((lat - 40) / 10) * 0.19f)*0.83f;
                                    k6 = k6 * (float) (1 - ((lat - 40) / 10) * 0.22f)*0.90f;
                                    k7 = k7 * (float) (1 - ((lat - 40) / 10) * 0.21f)*0.95f;
                                    k8 = k8 * (float) (1 - ((lat - 40) / 10) * 0.17f)*0.95f;
                                    k9 = k9 * (float) (1 - ((lat - 40) / 10) * 0.24f)*0.95f;
                                    k10 = k10 * (float) (1 - ((lat - 40) / 10) * 0.29f)*0.80f;
                                    k11 = k11 * (float) (1 - ((lat - 40) / 10) * 0.33f)*0.75f;
                                    k12 = k12 * (float) (1 - ((lat - 40) / 10) * 0.21f)*0.79f;
                                }
                            }
                            // k7 has slope 0, so it stays 0.95 × 0.79 = 0.7505 across this band.
                            if (lat >= 50 && lat < 60) {
                                k1 = k1 * (float) (1 - ((lat - 50) / 10) * 0.30f)*0.85f * 0.83f;
                                k2 = k2 * (float) (1 - ((lat - 50) / 10) * 0.09f)*0.83f * 0.85f;
                                k3 = k3 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.79f * 0.78f;
                                k4 = k4 * (float) (1 - ((lat - 50) / 10) * (-0.14f))*0.79f * 0.76f;
                                k5 = k5 * (float) (1 - ((lat - 50) / 10) * (-0.08f))*0.83f * 0.81f;
                                k6 = k6 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.90f * 0.78f;
                                k7 = k7 * (float) (1 - ((lat - 50) / 10) * 0f)*0.95f * 0.79f;
                                k8 = k8 * (float) (1 - ((lat - 50) / 10) * 0.04f)*0.95f * 0.83f;
                                k9 = k9 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.95f * 0.76f;
                                k10 = k10 * (float) (1 - ((lat - 50) / 10) * 0.10f)*0.80f * 0.71000004f;
                                k11 = k11 * (float) (1 - ((lat - 50) / 10) * 0.03f)*0.75f * 0.66999996f;
                                k12 = k12 * (float) (1 - ((lat - 50) / 10) * 0.36f)*0.79f * 0.79f;
                            }
                            // k1 and k12 have slope 1.0, so they fall linearly to 0 at latitude
                            // 70.
                            if (lat >= 60 && lat < 70) {
                                k1 = k1 * (float) (1 - ((lat - 60) / 10) * 1.0)*0.85f * 0.83f* 0.70f;
                                k2 = k2 * (float) (1 - ((lat - 60) / 10) * (0.33f))*0.83f * 0.85f * 0.90999997f;
                                k3 = k3 * (float) (1 - ((lat - 60) / 10) * (0.20f))*0.79f * 0.78f * 1.02f;
                                k4 = k4 * (float) (1 - ((lat - 60) / 10) * (0.14f))*0.79f * 0.76f * 1.14f;
                                k5 = k5 * (float) (1 - ((lat - 60) / 10) * (0.15f))*0.83f * 0.81f * 1.08f;
                                k6 = k6 * (float) (1 - ((lat - 60) / 10) * (0.10f))*0.90f * 0.78f * 1.02f;
                                k7 = k7 * (float) (1 - ((lat - 60) / 10) * (0.13f))*0.95f * 0.79f * 1f;
                                k8 = k8 * (float) (1 - ((lat - 60) / 10) * (0.13f))*0.95f * 0.83f * 0.96f;
                                k9 = k9 * (float) (1 - ((lat - 60) / 10) * (0.07f))*0.95f * 0.76f * 1.02f;
                                k10 = k10 * (float) (1 - ((lat - 60) / 10) * (0.06f))*0.80f * 0.71000004f * 0.90f;
                                k11 = k11 * (float) (1 - ((lat - 60) / 10) * (0.31f))*0.75f * 0.66999996f * 0.97f;
                                k12 = k12 * (float) (1 - ((lat - 60) / 10) * 1.0)*0.79f * 0.79f * 0.64f;
                            }
                            // The trailing 0 makes k1 and k12 zero for every latitude from 70 up,
                            // so those two months add nothing to the yearly total.
                            if (lat >= 70) {
                                k1 = k1 * (float) (1 - ((lat - 70) / 10) * 1.0)*0.85f * 0.83f* 0.70f* 0f;
                                k2 = k2 * (float) (1 - ((lat - 70) / 10) * (0.11f))*0.83f * 0.85f* 0.90999997f* 0.66999996f;
                                k3 = k3 * (float) (1 - ((lat - 70) / 10) * (0.30f))*0.79f * 0.78f* 1.02f * 0.80f;
                                k4 = k4 * (float) (1 - ((lat - 70) / 10) * (0.26f))*0.79f * 0.76f* 1.14f* 0.86f ;
                                k5 = k5 * (float) (1 - ((lat - 70) / 10) * (0.14f))*0.83f * 0.81f* 1.08f * 0.85f;
                                k6 = k6 * (float) (1 - ((lat - 70) / 10) * 0.0)*0.90f * 0.78f* 1.02f * 0.90f;
                                k7 = k7 * (float) (1 - ((lat - 70) / 10) * (-0.05f))*0.95f * 0.79f* 1f* 0.87f;
                                k8 = k8 * (float) (1 - ((lat - 70) / 10) * (0.02f))*0.95f * 0.83f* 0.96f*0.87f;
                                k9 = k9 * (float) (1 - ((lat - 70) / 10) * (0.1f))*0.95f * 0.76f* 1.02f*0.93f ;
                                k10 = k10 * (float) (1 - ((lat - 70) / 10) * (0.29f))*0.80f * 0.71000004f* 0.9f* 0.94f;
                                k11 = k11 * (float) (1 - ((lat - 70) / 10) * 1.0) *0.75f* 0.66999996f * 0.97f*0.69f;
                                k12 = k12 * (float) (1 - ((lat - 70) / 10) * 1.0) *0.79f* 0.79f * 0.64f* 0f;
                            }
                            //Module efficiency and loss factors
                            jan_fin_module = jan* 0.53f * 1.3f *k1;
                            // Each month's daily average is scaled by a fixed month constant, by
                            // 1.3 and by its k factor; a jan of 6.0 with k1 = 1 gives 6.0 × 0.53 ×
                            // 1.3 = 4.134.
                            feb_fin_module = feb* 0.54f * 1.3f *k2;
                            mar_fin_module = mar* 0.58f * 1.3f *k3;
                            apr_fin_module = apr* 0.58f * 1.3f *k4;
                            may_fin_module = may* 0.59f * 1.3f *k5;
                            jun_fin_module = jun* 0.60f * 1.3f *k6;
                            jul_fin_module = jul* 0.61f * 1.3f *k7;
                            aug_fin_module = aug* 0.59f * 1.3f *k8;
                            sep_fin_module = sep* 0.55f * 1.3f *k9;
                            oct_fin_module = oct* 0.56f * 1.3f *k10;
                            nov_fin_module = nov* 0.55f * 1.3f *k11;
                            dec_fin_module = dec* 0.53f * 1.3f *k12;

                            // Multiplying each daily average by its day count restores a month
                            // total, so this is the optimal yearly sum. It is kept in a local
                            // because the second pass reuses every field.
                            float sumirr_opt_final = (jan_fin_module * jan_dayz + feb_fin_module * feb_dayz + mar_fin_module * mar_dayz + apr_fin_module * apr_dayz + may_fin_module * may_dayz + jun_fin_module * jun_dayz + jul_fin_module * jul_dayz + aug_fin_module * aug_dayz + sep_fin_module * sep_dayz + oct_fin_module * oct_dayz + nov_fin_module * nov_dayz + dec_fin_module * dec_dayz);
                            //Reset the monthly sums
                            sumirr = 0;
                            // Cleared so the second pass starts from zero; otherwise the user's
                            // total would contain the optimal one.
                            jan = 0;
                            feb = 0;
                            mar = 0;
                            apr = 0;
                            may = 0;
                            jun = 0;
                            jul = 0;
                            aug = 0;
                            sep = 0;
                            oct = 0;
                            nov = 0;
                            dec = 0;

                        /*Then calculate the desired position*/
                        tilt = tilt_compare_double;
                        // Second pass: lat and lon are unchanged, so only tilt and facing differ
                        // between the two totals.
                        orientation = orientation_compare_double;

                        /*Start for year loop*/
                        for (date = 40179; date <= 40543; date++) {
                            /*Start for hour loop*/
                            for (testhour = 1; testhour <= 24; testhour++) {
                                /*Calculate the JulianDay system of time*/
                                julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                                // Same day numbers and hours as the first pass, so the sun
                                // geometry repeats hour for hour and only the projection step sees
                                // the new panel angles.
                                juliancentury = (julianday - 2451545) / 36525;

                                /*Calculate the Sun's DECLINATION ANGLE*/
                                /*The Solar Azimuth and Zentih angle*/

                                /*NOAA EQUATION FOR SUN DECLINATION*/

                                /*Calculate the sun's geometric mean longitude and mean anomaly*/
                                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)) % 360;
                                // The mean longitude is reduced with %, which keeps the sign of
                                // the dividend; juliancentury is positive for these day numbers,
                                // so the result stays within 0 to 360.
                                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);


                                /*Calculate the eccentricity of Earth's orbit*/
                                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);

                                /*Sun's equation of center*/
                                sunEq = (Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289);

                                /*Calculate the sun's TRUE geometric longude*/
                                sunTrueDEG = geomsunDEG + sunEq;

                                /*Calculate the sun's TRUE anomaly*/
                                sunTrueAnomDEG = geomanomDEG + sunEq;

                                /*Calculate Earth's ACTUAL distance to sun*/
                                sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));

                                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));

                                meanEclipticDEG = 23 + ((26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60)) / 60);

                                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));

                                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                                sunAtAscenDEG2 = (Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)));

                                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));

                                sunDeclinDEG = Math.toDegrees((Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)))));

                                // Recomputed every hour even though the obliquity barely changes
                                // within a pass.
                                vary = Math.tan(Math.toRadians(obliqCorrDEG/2)) * Math.tan(Math.toRadians(obliqCorrDEG /2));

                                // Example of the unit change: a series value of 0.01 radians is
                                // 0.573 degrees, which times 4 gives about 2.29 minutes.
                                equOfTimeMinutes = 4 * Math.toDegrees((vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) -1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG))));

                                /*EQUATION TO CACULATE HOUR ANGLE IN THE SUNRISE*/
                                haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                                /*Calculate the sunlight duration time*/
                                solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                                sunriseTime = ((solarNoon * 1440) - (haSunrise * 4)) / 1440;
                                sunsetTime = ((solarNoon * 1440) + (haSunrise * 4)) / 1440;
                                sunlightDuration = 8 * haSunrise;

                                /*Calculate the TRUE Solar Time */
                                trueSolarTime = (((testhour / 24) * 1440) + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;

                                /*TRUE SOLAR TIME IN DEGREES*/
                                if ((trueSolarTime / 4) < 0)
                                    hourAngleDEG = (trueSolarTime / 4) + 180;
                                else
                                    hourAngleDEG = (trueSolarTime / 4) - 180;

                                // Example: at latitude 0 with declination 0 and hour angle 0, the
                                // cosine is 1, the zenith 0 and the elevation 90.
                                solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));

                                /*SUN ELEVATION ANGLE CACULATION*/
                                /*Calculate the correction for atmospheric refraction of light travelling through Earth's atmosphere*/
                                solarElevationDEG = 90 - solarZenithDEG;

                                // Near the horizon refraction lifts the sun: at a geometric
                                // elevation of 0 the third formula adds 1735 / 3600 ≈ 0.48
                                // degrees, so the corrected elevation is positive and that hour
                                // still counts.
                                if (solarElevationDEG > 85)
                                    atmosphRefractonDEG = 0;
                                else if (solarElevationDEG > 5)
                                    atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3) + 0.000086 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5)) / 3600;
                                else if (solarElevationDEG > -0.575)
                                    atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                                else
                                    atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;

                                solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;
                                /*SUN AZIMUTH ANGLE CACULATION*/
                                if (hourAngleDEG > 0)
                                    sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))) + 180) % 360;
                                else
                                    sunAzimuth = (540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360;

                                /*CALCULATION OF THE SOLAR IRRADIATION*/

                                /*Direct beam irradiation through the air mass, projected on the module plane*/
                                if (solarElevCorrectedDEG > 0)
                                {irradiation_1h = 1.353 * Math.pow(0.7, Math.pow(1/(Math.cos(Math.toRadians(90-solarElevCorrectedDEG))), 0.678));
                                    // Example of a panel facing away: with elevation 30, tilt 60,
                                    // facing 0 and sun azimuth 180, the factor is -0.866 × 0.866 +
                                    // 0.5 × 0.5 = -0.5, which the next test clamps to 0.
                                    irradiation_1h_module = irradiation_1h * (Math.cos(Math.toRadians(solarElevCorrectedDEG)) * Math.sin(Math.toRadians(tilt)) * Math.cos(Math.toRadians(orientation - sunAzimuth)) + Math.sin(Math.toRadians(solarElevCorrectedDEG)) * Math.cos(Math.toRadians(tilt)));}
                                else
                                    irradiation_1h_module = 0;
                                if (irradiation_1h_module < 0)
                                    irradiation_1h_module  = 0;

                                /*SUM THE IRADIATION YEARLY*/
                                if (date < jan_dayz + 40179)
                                {jan += (irradiation_1h_module / jan_dayz);}
                                // Same month ranges as the first pass, so the monthly sums of the
                                // two passes line up one for one.
                                if (date >= jan_dayz + 40179 && date < jan_dayz + 40179 + feb_dayz)
                                {feb += (irradiation_1h_module / feb_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz)
                                {mar += (irradiation_1h_module / mar_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz)
                                {apr += (irradiation_1h_module / apr_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz)
                                {may += (irradiation_1h_module / may_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz)
                                {jun += (irradiation_1h_module / jun_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +jul_dayz)
                                {jul += (irradiation_1h_module / jul_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz)
                                {aug += (irradiation_1h_module / aug_dayz);
                                    aug_fin += (irradiation_1h / aug_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz)
                                {sep += (irradiation_1h_module / sep_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz)
                                {oct += (irradiation_1h_module / oct_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz+nov_dayz)
                                {nov += (irradiation_1h_module / nov_dayz);}
                                if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz+ nov_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz+aug_dayz+sep_dayz+oct_dayz+nov_dayz+dec_dayz)
                                {dec += (irradiation_1h_module / dec_dayz);}}}//End of for loop

                            // The factors are rebuilt after the second pass, but they depend only
                            // on lat and lon, so they come out equal to the first pass's and the
                            // ratio below reflects only the panel geometry.
                            k1 = k2 = k3 = k4 =k5 = k6 = k7 =k8 = k9 = k10 = k11 = k12 = 1;
                            //Ratio for energy loses
                            //South hemisphere
                            if (lat < -55)
                            {k1 = k1 * (float) (1 - ((-55 - lat) / 45) * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f * 0.78f;
                                k2 = k2 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f * 0.77f;
                                k3 = k3 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f * 0.77f;
                                k4 = k4 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f * 0.77f;
                                k5 = k5 * (float) (1 - ((-55 - lat) / 45) * 0.15f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f * 0.85f;
                                k6 = k6 * (float) (1 - ((-55 - lat) / 45) * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f * 0.73f;
                                k7 = k7 * (float) (1 - ((-55 - lat) / 45) * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f * 0.75f;
                                k8 = k8 * (float) (1 - ((-55 - lat) / 45) * 0.23f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f * 0.77f;
                                k9 = k9 * (float) (1 - ((-55 - lat) / 45) * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f * 0.79f;
                                k10 = k10 * (float) (1 - ((-55 - lat) / 45) * 0.14f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f * 0.86f;
                                k11 = k11 * (float) (1 - ((-55 - lat) / 45) * 0.19f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f * 0.81f;
                                k12 = k12 * (float) (1 - ((-55 - lat) / 45) * 0.21f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f * 0.79f;
                            }
                            if (lat >= -55 && lat < -40)
                            {k1 = k1 * (float) (1 - ((-40 - lat) / 15) * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f ;
                                k2 = k2 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f ;
                                k3 = k3 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f ;
                                k4 = k4 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f ;
                                k5 = k5 * (float) (1 - ((-40 - lat) / 15) * 0.15f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f ;
                                k6 = k6 * (float) (1 - ((-40 - lat) / 15) * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f ;
                                k7 = k7 * (float) (1 - ((-40 - lat) / 15) * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f ;
                                k8 = k8 * (float) (1 - ((-40 - lat) / 15) * 0.23f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f ;
                                k9 = k9 * (float) (1 - ((-40 - lat) / 15) * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f ;
                                k10 = k10 * (float) (1 - ((-40 - lat) / 15) * 0.14f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f ;
                                k11 = k11 * (float) (1 - ((-40 - lat) / 15) * 0.19f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f ;
                                k12 = k12 * (float) (1 - ((-40 - lat) / 15) * 0.21f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f ;
                            }
                            if (lat >= -40 && lat < -30) {
                                k1 = k1 * (float) (1 - ((-30 - lat) / 10) * 0.10f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f;
                                k2 = k2 * (float) (1 - ((-30 - lat) / 10) * 0.07f) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.07f;
                                k3 = k3 * (float) (1 - ((-30 - lat) / 10) * 0.06f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f;
                                k4 = k4 * (float) (1 - ((-30 - lat) / 10) * 0.09f) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f;
                                k5 = k5 * (float) (1 - ((-30 - lat) / 10) * 0.11f) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f;
                                k6 = k6 * (float) (1 - ((-30 - lat) / 10) * 0.13f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f;
                                k7 = k7 * (float) (1 - ((-30 - lat) / 10) * 0.09f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f;
                                k8 = k8 * (float) (1 - ((-30 - lat) / 10) * 0.06f) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f;
                                k9 = k9 * (float) (1 - ((-30 - lat) / 10) * 0.07f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f;
                                k10 = k10 * (float) (1 - ((-30 - lat) / 10) * 0.11f) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f;
                                k11 = k11 * (float) (1 - ((-30 - lat) / 10) * 0.10f) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05f;
                                k12 = k12 * (float) (1 - ((-30 - lat) / 10) * 0.13f) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f;
                            }
                            // Example at -25, -70: the base k3 term is 1 - 0.5 × 0.01 = 0.995, and
                            // the longitude override then multiplies by 1.09.
                            if (lat >= -30 && lat < -20) {
                                k1 = k1 * (float) (1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f;
                                k2 = k2 * (float) (1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f;
                                k3 = k3 * (float) (1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f;
                                k4 = k4 * (float) (1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f;
                                k5 = k5 * (float) (1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f;
                                k6 = k6 * (float) (1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f;
                                k7 = k7 * (float) (1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f;
                                k8 = k8 * (float) (1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f;
                                k9 = k9 * (float) (1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f;
                                k10 = k10 * (float) (1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f;
                                k11 = k11 * (float) (1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f;
                                k12 = k12 * (float) (1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f;
                                if (lon >= -75 && lon <= -65) {
                                    k1 = (float) ((1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.11);
                                    k2 = (float) ((1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.10);
                                    k3 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.09);
                                    k4 = (float) ((1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.08);
                                    k5 = (float) ((1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.07);
                                    k6 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.05);
                                    k7 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.05);
                                    k8 = (float) ((1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.05);
                                    k9 = (float) ((1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.07);
                                    k10 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.09);
                                    k11 = (float) ((1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.10);
                                    k12 = (float) ((1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11);
                                }
                                if (lon >= 11 && lon <= 26) {
                                    k1 = (float) ((1 - ((-20 - lat) / 10) * (-0.08f)) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.03);
                                    k2 = (float) ((1 - ((-20 - lat) / 10) * (-0.07f)) * 1.13f * 1.00f * 0.86f * 0.95f * 1.17f * 1.03);
                                    k3 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.03);
                                    k4 = (float) ((1 - ((-20 - lat) / 10) * (0.03f)) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.11);
                                    k5 = (float) ((1 - ((-20 - lat) / 10) * (0.11f)) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.18);
                                    k6 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.18);
                                    k7 = (float) ((1 - ((-20 - lat) / 10) * (0.14f)) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.18);
                                    k8 = (float) ((1 - ((-20 - lat) / 10) * (0.12f)) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.18);
                                    k9 = (float) ((1 - ((-20 - lat) / 10) * (0.06f)) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.16);
                                    k10 = (float) ((1 - ((-20 - lat) / 10) * (0.01f)) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.07);
                                    k11 = (float) ((1 - ((-20 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f * 1.05f * 1.05);
                                    k12 = (float) ((1 - ((-20 - lat) / 10) * (-0.11f)) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.05);
                                }
                            }
                            if (lat >= -20 && lat < -10) {
                                k1 = k1 * (float) (1 - ((-10 - lat) / 10) * (-0.21f)) * 1.11f * 1.05f * 0.86f * 0.96f;
                                k2 = k2 * (float) (1 - ((-10 - lat) / 10) * (-0.17f)) * 1.13f * 1.00f * 0.86f * 0.95f;
                                k3 = k3 * (float) (1 - ((-10 - lat) / 10) * (-0.09f)) * 1.04f * 0.98f * 0.82f * 1.08f;
                                k4 = k4 * (float) (1 - ((-10 - lat) / 10) * (-0.02f)) * 1.01f * 0.92f * 0.80f * 1.1800001f;
                                k5 = k5 * (float) (1 - ((-10 - lat) / 10) * (-0.03f)) * 0.94f * 0.85f * 0.90f * 1.14f;
                                k6 = k6 * (float) (1 - ((-10 - lat) / 10) * (-0.06f)) * 0.85f * 0.84000003f * 0.99f * 1.08f;
                                k7 = k7 * (float) (1 - ((-10 - lat) / 10) * (-0.06f)) * 0.82f * 0.86f * 1.01f * 1.08f ;
                                k8 = k8 * (float) (1 - ((-10 - lat) / 10) * (-0.04f)) * 0.84000003f * 0.90f * 1.02f * 1.11f ;
                                k9 = k9 * (float) (1 - ((-10 - lat) / 10) * (-0.03f)) * 0.93f * 0.95f * 1.05f * 1.04f;
                                k10 = k10 * (float) (1 - ((-10 - lat) / 10) * (-0.04f)) * 0.97f * 0.81f * 1.20f * 1.07f;
                                k11 = k11 * (float) (1 - ((-10 - lat) / 10) * (-0.05f)) * 1.02f * 1.00f * 0.9f * 1.11f;
                                k12 = k12 * (float) (1 - ((-10 - lat) / 10) * (-0.08f)) * 1.08f * 1.00f * 0.90999997f * 1.03f;
                            }
                            //Equator
                            if (lat >= -10 && lat < 0){
                                k1 = k1 * (float) (1 - ((0 - lat) / 10) * 0.04f) * 1.11f * 1.05f * 0.86f;
                                k2 = k2 * (float) (1 - ((0 - lat) / 10) * 0.05f) * 1.13f * 1.00f * 0.86f;
                                k3 = k3 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 1.04f * 0.98f * 0.82f;
                                k4 = k4 * (float) (1 - ((0 - lat) / 10) * (-0.18f)) * 1.01f * 0.92f * 0.80f;
                                k5 = k5 * (float) (1 - ((0 - lat) / 10) * (-0.14f)) * 0.94f * 0.85f * 0.90f;
                                k6 = k6 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 0.85f * 0.84000003f * 0.99f;
                                k7 = k7 * (float) (1 - ((0 - lat) / 10) * (-0.08f)) * 0.82f * 0.86f * 1.01f;
                                k8 = k8 * (float) (1 - ((0 - lat) / 10) * (-0.11f)) * 0.84000003f * 0.90f * 1.02f;
                                k9 = k9 * (float) (1 - ((0 - lat) / 10) * (-0.04f)) * 0.93f * 0.95f * 1.05f;
                                k10 = k10 * (float) (1 - ((0 - lat) / 10) * (-0.07f)) * 0.97f * 0.81f * 1.20f;
                                k11 = k11 * (float) (1 - ((0 - lat) / 10) * (-0.11f)) * 1.02f * 1.00f * 0.9f;
                                k12 = k12 * (float) (1 - ((0 - lat) / 10) * (-0.03f)) * 1.08f * 1.00f * 0.90999997f;
                            }
                            // Example at latitude 0: k1 = 0.86 × 1.11 × 1.05 ≈ 1.002, the same
                            // value the band below approaches at its upper edge.
                            if (lat >= 0 && lat < 10) {
                                k1 = k1 * (float) (1 - ((10 - lat) / 10) * 0.14f) * 1.11f * 1.05f;
                                k2 = k2 * (float) (1 - ((10 - lat) / 10) * 0.14f) * 1.13f * 1.00f ;
                                k3 = k3 * (float) (1 - ((10 - lat) / 10) * 0.18f) * 1.04f * 0.98f ;
                                k4 = k4 * (float) (1 - ((10 - lat) / 10) * 0.20f) * 1.01f * 0.92f ;
                                k5 = k5 * (float) (1 - ((10 - lat) / 10) * 0.10f) * 0.94f * 0.85f ;
                                k6 = k6 * (float) (1 - ((10 - lat) / 10) * 0.01f) * 0.85f * 0.84000003f ;
                                k7 = k7 * (float) (1 - ((10 - lat) / 10) * (-0.01f)) * 0.82f * 0.86f ;
                                k8 = k8 * (float) (1 - ((10 - lat) / 10) * (-0.02f)) * 0.84000003f * 0.90f;
                                k9 = k9 * (float) (1 - ((10 - lat) / 10) * (-0.05f)) * 0.93f * 0.90f ;
                                k10 = k10 * (float) (1 - ((10 - lat) / 10) * (-0.02f)) * 0.97f * 0.87f ;
                                k11 = k11 * (float) (1 - ((10 - lat) / 10) * 0.1f) * 1.02f * 0.98f ;
                                k12 = k12 * (float) (1 - ((10 - lat) / 10) * 0.09f) * 1.08f * 1.02f ;
                            }
                            //North hemisphere < 20
                            if (lat >= 10 && lat < 20) {
                                k1 = k1 * (float) (1 - ((20 - lat) / 10) * (-0.05f)) * 1.11f ;
                                k2 = k2 * (float) (1 - ((20 - lat) / 10) * (-0.0f)) * 1.13f ;
                                k3 = k3 * (float) (1 - ((20 - lat) / 10) * (0.02f)) * 1.04f ;
                                k4 = k4 * (float) (1 - ((20 - lat) / 10) * (0.08f)) * 1.01f ;
                                k5 = k5 * (float) (1 - ((20 - lat) / 10) * (0.15f)) * 0.94f ;
                                k6 = k6 * (float) (1 - ((20 - lat) / 10) * (0.16f)) * 0.85f ;
                                k7 = k7 * (float) (1 - ((20 - lat) / 10) * (0.14f)) * 0.82f ;
                                k8 = k8 * (float) (1 - ((20 - lat) / 10) * (0.1f)) * 0.84000003f;
                                k9 = k9 * (float) (1 - ((20 - lat) / 10) * (0.1f)) * 0.93f;
                                k10 = k10 * (float) (1 - ((20 - lat) / 10) * (0.13f)) * 0.97f ;
                                k11 = k11 * (float) (1 - ((20 - lat) / 10) * (0.02f)) * 1.02f ;
                                k12 = k12 * (float) (1 - ((20 - lat) / 10) * (-0.02f)) * 1.08f ;
                                if (lon >= 75 && lon <= 180)
                                {
                                    k1 = (float) ((1 - ((20 - lat) / 10) * (-0.05f)) * 1.11f * 0.92);
                                    k2 = (float) ((1 - ((20 - lat) / 10) * (-0.0f)) * 1.13f * 0.92);
                                    k3 = (float) ((1 - ((20 - lat) / 10) * (0.02f)) * 1.04f * 0.92);
                                    k4 = (float) ((1 - ((20 - lat) / 10) * (0.08f)) * 1.01f * 0.92);
                                    k5 = (float) ((1 - ((20 - lat) / 10) * (0.15f)) * 0.94f * 0.92);
                                    k6 = (float) ((1 - ((20 - lat) / 10) * (0.16f)) * 0.85f * 0.92);
                                    k7 = (float) ((1 - ((20 - lat) / 10) * (0.14f)) * 0.82f * 0.92);
                                    k8 = (float) ((1 - ((20 - lat) / 10) * (0.1f)) * 0.84000003f * 0.92);
                                    k9 = (float) ((1 - ((20 - lat) / 10) * (0.1f)) * 0.93f * 0.92);
                                    k10 = (float) ((1 - ((20 - lat) / 10) * (0.13f)) * 0.97f * 0.92);
                                    k11 = (float) ((1 - ((20 - lat) / 10) * (0.02f)) * 1.02f * 0.92);
                                    k12 = (float) ((1 - ((20 - lat) / 10) * (-0.02f)) * 1.08f * 0.92);
                                }
                            }
                            if (lat >= 20 && lat < 30) {
                                k1 = k1 * (float) (1 - ((30 - lat) / 10) * (-0.11f));
                                k2 = k2 * (float) (1 - ((30 - lat) / 10) * (-0.13f));
                                k3 = k3 * (float) (1 - ((30 - lat) / 10) * (-0.04f));
                                k4 = k4 * (float) (1 - ((30 - lat) / 10) * (-0.01f));
                                k5 = k5 * (float) (1 - ((30 - lat) / 10) * (0.06f));
                                k6 = k6 * (float) (1 - ((30 - lat) / 10) * (0.15f));
                                k7 = k7 * (float) (1 - ((30 - lat) / 10) * (0.18f));
                                k8 = k8 * (float) (1 - ((30 - lat) / 10) * (0.16f));
                                k9 = k9 * (float) (1 - ((30 - lat) / 10) * (0.07f));
                                k10 = k10 * (float) (1 - ((30 - lat) / 10) * (0.03f));
                                k11 = k11 * (float) (1 - ((30 - lat) / 10) * (-0.02f));
                                k12 = k12 * (float) (1 - ((30 - lat) / 10) * (-0.08f));
                                if (lon >= -125 && lon <= -100)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07);
                                }
                                if (lat <= 27 && lon >= 75 && lon <= 100)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07 * 0.85);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07 * 0.85);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08 * 0.85);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09 * 0.85);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11 * 0.85);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12 * 0.85);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15 * 0.85);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14 * 0.85);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12 * 0.85);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07 * 0.85);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08 * 0.85);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07 * 0.85);
                                }
                                if (lon > 100 && lon <= 150)
                                {
                                    k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07 * 0.65);
                                    k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07 * 0.65);
                                    k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.08 * 0.65);
                                    k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.09 * 0.65);
                                    k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.11 * 0.65);
                                    k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.12 * 0.65);
                                    k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.15 * 0.65);
                                    k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.14 * 0.65);
                                    k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.12 * 0.65);
                                    k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07 * 0.65);
                                    k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.08 * 0.65);
                                    k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07 * 0.65);
                                }

                                if (lat >= 20 && lat < 25)
                                {
                                    if (lon >= 5 && lon <= 29)
                                    {
                                        k1 = (float) ((1 - ((30 - lat) / 10) * (-0.11f)) * 1.07);
                                        k2 = (float) ((1 - ((30 - lat) / 10) * (-0.13f)) * 1.07);
                                        k3 = (float) ((1 - ((30 - lat) / 10) * (-0.04f)) * 1.07);
                                        k4 = (float) ((1 - ((30 - lat) / 10) * (-0.01f)) * 1.07);
                                        k5 = (float) ((1 - ((30 - lat) / 10) * (0.06f)) * 1.07);
                                        k6 = (float) ((1 - ((30 - lat) / 10) * (0.15f)) * 1.07);
                                        k7 = (float) ((1 - ((30 - lat) / 10) * (0.18f)) * 1.07);
                                        k8 = (float) ((1 - ((30 - lat) / 10) * (0.16f)) * 1.07);
                                        k9 = (float) ((1 - ((30 - lat) / 10) * (0.07f)) * 1.07);
                                        k10 = (float) ((1 - ((30 - lat) / 10) * (0.03f)) * 1.07);
                                        k11 = (float) ((1 - ((30 - lat) / 10) * (-0.02f)) * 1.07);
                                        k12 = (float) ((1 - ((30 - lat) / 10) * (-0.08f)) * 1.07);
                                    }
                                }

                            }
                            // At 30 every term is 1, so outside the longitude overrides the
                            // factors are exactly 1 at that latitude.
                            if (lat >= 30 && lat < 40) {
                                k1 = k1 * (float) (1 - ((lat - 30) / 10) * 0.15f);
                                k2 = k2 * (float) (1 - ((lat - 30) / 10) * 0.17f);
                                k3 = k3 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                k4 = k4 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                k5 = k5 * (float) (1 - ((lat - 30) / 10) * 0.17f);
                                k6 = k6 * (float) (1 - ((lat - 30) / 10) * 0.10f);
                                k7 = k7 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k8 = k8 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k9 = k9 * (float) (1 - ((lat - 30) / 10) * 0.05f);
                                k10 = k10 * (float) (1 - ((lat - 30) / 10) * 0.20f);
                                k11 = k11 * (float) (1 - ((lat - 30) / 10) * 0.25f);
                                k12 = k12 * (float) (1 - ((lat - 30) / 10) * 0.21f);
                                if (lon >= -125 && lon <= -100)
                                {
                                    k1 = (float) ((1 - ((lat - 30) / 10) * (0.15f)) * 1.07);
                                    k2 = (float) ((1 - ((lat - 30) / 10) * (0.17f)) * 1.07);
                                    k3 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.08);
                                    k4 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.08);
                                    k5 = (float) ((1 - ((lat - 30) / 10) * (0.17f)) * 1.09);
                                    k6 = (float) ((1 - ((lat - 30) / 10) * (0.10f)) * 1.11);
                                    k7 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.13);
                                    k8 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.12);
                                    k9 = (float) ((1 - ((lat - 30) / 10) * (0.05f)) * 1.09);
                                    k10 = (float) ((1 - ((lat - 30) / 10) * (0.20f)) * 1.08);
                                    k11 = (float) ((1 - ((lat - 30) / 10) * (0.25f)) * 1.08);
                                    k12 = (float) ((1 - ((lat - 30) / 10) * (0.21f)) * 1.07);
                                }
                                if (lat >= 30 && lat <= 35 && lon > 100 && lon <= 150)
                                {
                                    k1 = (float) ((1 - ((lat - 30) / 10) * (0.15f))*0.65);
                                    k2 = (float) ((1 - ((lat - 30) / 10) * (0.17f))*0.65);
                                    k3 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                    k4 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                    k5 = (float) ((1 - ((lat - 30) / 10) * (0.17f))*0.65);
                                    k6 = (float) ((1 - ((lat - 30) / 10) * (0.10f))*0.65);
                                    k7 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k8 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k9 = (float) ((1 - ((lat - 30) / 10) * (0.05f))*0.65);
                                    k10 = (float) ((1 - ((lat - 30) / 10) * (0.20f))*0.65);
                                    k11 = (float) ((1 - ((lat - 30) / 10) * (0.25f))*0.65);
                                    k12 = (float) ((1 - ((lat - 30) / 10) * (0.21f))*0.65);
                                }
                            }
                            // Example at 45 outside the box: k1 = (1 - 0.5 × 0.17) × 0.85 = 0.915
                            // × 0.85 ≈ 0.778.
                            if (lat >= 40 && lat < 50) {
                                if (lat>=42 && lat <48 && lon>=95 && lon<=110){
                                    k1 = (float) (k1 * (1 - ((lat - 40) / 10) * 0.17f)*0.85f*1.09);
                                    k2 = (float) (k2 * (1 - ((lat - 40) / 10) * 0.15f)*0.83f*1.10);
                                    k3 = (float) (k3 * (1 - ((lat - 40) / 10) * 0.22f)*0.79f*1.12);
                                    k4 = (float) (k4 * (1 - ((lat - 40) / 10) * 0.24f)*0.79f*1.12);
                                    k5 = (float) (k5 * (1 - ((lat - 40) / 10) * 0.19f)*0.83f*1.13);
                                    k6 = (float) (k6 * (1 - ((lat - 40) / 10) * 0.22f)*0.90f*1.14);
                                    k7 = (float) (k7 * (1 - ((lat - 40) / 10) * 0.21f)*0.95f*1.16);
                                    k8 = (float) (k8 * (1 - ((lat - 40) / 10) * 0.17f)*0.95f*1.13);
                                    k9 = (float) (k9 * (1 - ((lat - 40) / 10) * 0.24f)*0.95f*1.12);
                                    k10 = (float) (k10 * (1 - ((lat - 40) / 10) * 0.29f)*0.80f*1.11);
                                    k11 = (float) (k11 * (1 - ((lat - 40) / 10) * 0.33f)*0.75f*1.10);
                                    k12 = (float) (k12 * (1 - ((lat - 40) / 10) * 0.21f)*0.79f*1.09);
                                }
                                else {
                                    k1 = k1 * (float) (1 - ((lat - 40) / 10) * 0.17f)*0.85f;
                                    k2 = k2 * (float) (1 - ((lat - 40) / 10) * 0.15f)*0.83f;
                                    k3 = k3 * (float) (1 - ((lat - 40) / 10) * 0.22f)*0.79f;
                                    k4 = k4 * (float) (1 - ((lat - 40) / 10) * 0.24f)*0.79f;
                                    k5 = k5 * (float) (1 - ((lat - 40) / 10) * 0.19f)*0.83f;
                                    k6 = k6 * (float) (1 - ((lat - 40) / 10) * 0.22f)*0.90f;
                                    k7 = k7 * (float) (1 - ((lat - 40) / 10) * 0.21f)*0.95f;
                                    k8 = k8 * (float) (1 - ((lat - 40) / 10) * 0.17f)*0.95f;
                                    k9 = k9 * (float) (1 - ((lat - 40) / 10) * 0.24f)*0.95f;
                                    k10 = k10 * (float) (1 - ((lat - 40) / 10) * 0.29f)*0.80f;
                                    k11 = k11 * (float) (1 - ((lat - 40) / 10) * 0.33f)*0.75f;
                                    k12 = k12 * (float) (1 - ((lat - 40) / 10) * 0.21f)*0.79f;
                                }
                            }
                            if (lat >= 50 && lat < 60) {
                                k1 = k1 * (float) (1 - ((lat - 50) / 10) * 0.30f)*0.85f * 0.83f;
                                k2 = k2 * (float) (1 - ((lat - 50) / 10) * 0.09f)*0.83f * 0.85f;
                                k3 = k3 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.79f * 0.78f;
                                k4 = k4 * (float) (1 - ((lat - 50) / 10) * (-0.14f))*0.79f * 0.76f;
                                k5 = k5 * (float) (1 - ((lat - 50) / 10) * (-0.08f))*0.83f * 0.81f;
                                k6 = k6 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.90f * 0.78f;
                                k7 = k7 * (float) (1 - ((lat - 50) / 10) * 0f)*0.95f * 0.79f;
                                k8 = k8 * (float) (1 - ((lat - 50) / 10) * 0.04f)*0.95f * 0.83f;
                                k9 = k9 * (float) (1 - ((lat - 50) / 10) * (-0.02f))*0.95f * 0.76f;
                                k10 = k10 * (float) (1 - ((lat - 50) / 10) * 0.10f)*0.80f * 0.71000004f;
                                k11 = k11 * (float) (1 - ((lat - 50) / 10) * 0.03f)*0.75f * 0.66999996f;
                                k12 = k12 * (float) (1 - ((lat - 50) / 10) * 0.36f)*0.79f * 0.79f;
                            }
                            // Example at 65: k1 = 0.5 × 0.85 × 0.83 × 0.70 ≈ 0.247.
                            if (lat >= 60 && lat < 70) {
                                k1 = k1 * (float) (1 - ((lat - 60) / 10) * 1.0)*0.85f * 0.83f* 0.70f;
                                k2 = k2 * (float) (1 - ((lat - 60) / 10) * (0.33f))*0.83f * 0.85f * 0.90999997f;
                                k3 = k3 * (float) (1 - ((lat - 60) / 10) * (0.20f))*0.79f * 0.78f * 1.02f;
                                k4 = k4 * (float) (1 - ((lat - 60) / 10) * (0.14f))*0.79f * 0.76f * 1.14f;
                                k5 = k5 * (float) (1 - ((lat - 60) / 10) * (0.15f))*0.83f * 0.81f * 1.08f;
                                k6 = k6 * (float) (1 - ((lat - 60) / 10) * (0.10f))*0.90f * 0.78f * 1.02f;
                                k7 = k7 * (float) (1 - ((lat - 60) / 10) * (0.13f))*0.95f * 0.79f * 1f;
                                k8 = k8 * (float) (1 - ((lat - 60) / 10) * (0.13f))*0.95f * 0.83f * 0.96f;
                                k9 = k9 * (float) (1 - ((lat - 60) / 10) * (0.07f))*0.95f * 0.76f * 1.02f;
                                k10 = k10 * (float) (1 - ((lat - 60) / 10) * (0.06f))*0.80f * 0.71000004f * 0.90f;
                                k11 = k11 * (float) (1 - ((lat - 60) / 10) * (0.31f))*0.75f * 0.66999996f * 0.97f;
                                k12 = k12 * (float) (1 - ((lat - 60) / 10) * 1.0)*0.79f * 0.79f * 0.64f;
                            }
                            // As in the first pass, k1 and k12 are 0 here, so both totals leave
                            // out those months in this band.
                            if (lat >= 70) {
                                k1 = k1 * (float) (1 - ((lat - 70) / 10) * 1.0)*0.85f * 0.83f* 0.70f* 0f;
                                k2 = k2 * (float) (1 - ((lat - 70) / 10) * (0.11f))*0.83f * 0.85f* 0.90999997f* 0.66999996f;
                                k3 = k3 * (float) (1 - ((lat - 70) / 10) * (0.30f))*0.79f * 0.78f* 1.02f * 0.80f;
                                k4 = k4 * (float) (1 - ((lat - 70) / 10) * (0.26f))*0.79f * 0.76f* 1.14f* 0.86f ;
                                k5 = k5 * (float) (1 - ((lat - 70) / 10) * (0.14f))*0.83f * 0.81f* 1.08f * 0.85f;
                                k6 = k6 * (float) (1 - ((lat - 70) / 10) * 0.0)*0.90f * 0.78f* 1.02f * 0.90f;
                                k7 = k7 * (float) (1 - ((lat - 70) / 10) * (-0.05f))*0.95f * 0.79f* 1f* 0.87f;
                                k8 = k8 * (float) (1 - ((lat - 70) / 10) * (0.02f))*0.95f * 0.83f* 0.96f*0.87f;
                                k9 = k9 * (float) (1 - ((lat - 70) / 10) * (0.1f))*0.95f * 0.76f* 1.02f*0.93f ;
                                k10 = k10 * (float) (1 - ((lat - 70) / 10) * (0.29f))*0.80f * 0.71000004f* 0.9f* 0.94f;
                                k11 = k11 * (float) (1 - ((lat - 70) / 10) * 1.0) *0.75f* 0.66999996f * 0.97f*0.69f;
                                k12 = k12 * (float) (1 - ((lat - 70) / 10) * 1.0) *0.79f* 0.79f * 0.64f* 0f;
                            }
                            //Final yearly sum
                            jan_fin_module = jan* 0.53f * 1.3f *k1;
                            feb_fin_module = feb* 0.54f * 1.3f *k2;
                            mar_fin_module = mar* 0.58f * 1.3f *k3;
                            apr_fin_module = apr* 0.58f * 1.3f *k4;
                            may_fin_module = may* 0.59f * 1.3f *k5;
                            jun_fin_module = jun* 0.60f * 1.3f *k6;
                            jul_fin_module = jul* 0.61f * 1.3f *k7;
                            aug_fin_module = aug* 0.59f * 1.3f *k8;
                            sep_fin_module = sep* 0.55f * 1.3f *k9;
                            oct_fin_module = oct* 0.56f * 1.3f *k10;
                            nov_fin_module = nov* 0.55f * 1.3f *k11;
                            dec_fin_module = dec* 0.53f * 1.3f *k12;


                            // The user's yearly total, built the same way as sumirr_opt_final so
                            // the two can be divided directly.
                            float sumirr_final = (jan_fin_module * jan_dayz + feb_fin_module * feb_dayz + mar_fin_module * mar_dayz + apr_fin_module * apr_dayz + may_fin_module * may_dayz + jun_fin_module * jun_dayz + jul_fin_module * jul_dayz + aug_fin_module * aug_dayz + sep_fin_module * sep_dayz + oct_fin_module * oct_dayz + nov_fin_module * nov_dayz + dec_fin_module * dec_dayz);
                            // Example: an optimal total of 1500 and a user total of 1350 give 100
                            // - 90 = 10. A user total above the optimum, such as 1560, gives -4.
                            // If both totals are 0 the quotient is NaN and none of the three tests
                            // below holds.
                            difference_opt_double = 100f - sumirr_final / sumirr_opt_final * 100f;
                            // Rounds to whole percent for display; 14.6 shows as "15" while its
                            // colour still follows the unrounded value.
                            difference_opt_string = String.format(Locale.US, "%.0f", difference_opt_double);

                            // Three ranges: up to 1 is "Optimal" in green, above 1 up to 15 is
                            // yellow, above 15 is red; any non-NaN value falls in exactly one.
                            if (difference_opt_double <= 1)
                            {
                                // Views may only be changed on the UI thread, and this code runs
                                // on the Timer thread, so each label update is queued with
                                // runOnUiThread.
                                OptimizationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        comparison_energy.setText("Optimal");
                                        light_compare.setBackgroundResource(R.drawable.ic_circle_information_opt_green);
                                        comparison_energy.setTextColor(ColorTemplate.rgb("#43a047"));
                                    }
                                });
                            }
                            if (difference_opt_double > 1 && difference_opt_double <=15)
                            {
                                OptimizationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        comparison_energy.setText("-" + difference_opt_string + "% energy");
                                        light_compare.setBackgroundResource(R.drawable.ic_circle_information_opt_yellow);
                                        comparison_energy.setTextColor(ColorTemplate.rgb("#F9AA33"));
                                    }
                                });
                            }
                            if (difference_opt_double > 15)
                            {
                                OptimizationActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        comparison_energy.setText("-" + difference_opt_string + "% energy");
                                        light_compare.setBackgroundResource(R.drawable.ic_circle_information_opt_red);
                                        comparison_energy.setTextColor(ColorTemplate.rgb("#d32f2f"));
                                    }
                                });
                            }
                            // Set last, after every shared field has been written and the label
                            // updates queued, so a new press cannot start while this run still
                            // writes them; it also ends the progress task's waiting loop.
                            checker = true;
                        }
                    },50);
                }}
            }
        });

        //Horizontal Wheel listeners
        horizontalWheelView.setOnlyPositiveValues(true);
        // Every rotation, whether from the user or from the tilt animation setting the angle,
        // refreshes tvAngle and the panel picture through updateText.
        horizontalWheelView.setListener(new HorizontalWheelView.Listener() {

            @Override
            public void onRotationChanged(double radians) {
                updateText();
                updateImage();
            }
        });

        //Wheel horizontal orientation
        wheelView_orientation.setOnlyPositiveValues(true);
        // Rotations of the facing wheel refresh its compass label and the degree label that
        // Compare reads.
        wheelView_orientation.setListener(new HorizontalWheelView.Listener() {
            @Override
            public void onRotationChanged(double radians) {
                updateText_orientation();
            }
        });
    }

    /**
     * Asks for current consent status, shows the consent form when required, and starts ads once
     * they may be requested. Both the success callback and the check at the end can start ads;
     * initializeMobileAdsSdk lets only the first call through.
     */
    private void requestConsentForm() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Kept in the field because the callbacks below read canRequestAds from it after the
        // update finishes.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A form error is only logged; the flow continues to the
                                // canRequestAds check, so consent stored earlier can still allow
                                // ads.
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });


        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // This check runs right after the request is sent, before its callbacks, using consent
            // from an earlier session.
            initializeMobileAdsSdk();
        }
    }


    /**
     * Initializes the ads SDK and loads the banner, at most once per activity instance.
     */
    private void initializeMobileAdsSdk() {
        // getAndSet makes the check and the marking one atomic step, so if the callback and the
        // direct call both arrive, only the first proceeds.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // Load an ad.
        AdRequest adRequect = new AdRequest.Builder().build();
        // The banner view is looked up only here, so it stays unbound until ads are allowed.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequect);
    }
    /**
     * Inverse of the factor 4 in the tilt animation: the wheel angle divided by 4 is the tilt
     * shown in tvAngle and the rotation applied to rotatePanel. "%.0f" rounds, so 149.9 / 4 =
     * 37.475 shows "37".
     */
    private void updateText() {
        String text = String.format(Locale.US, "%.0f", horizontalWheelView.getDegreesAngle()/4);
        tvAngle.setText(text);
        rotatePanel.setRotation((float) (horizontalWheelView.getDegreesAngle()/4));
    }

    private void updateImage() {
        double rotatePanel = horizontalWheelView.getDegreesAngle();
    }

    /**
     * Maps the facing wheel angle to one of eight compass labels and writes the rounded degrees to
     * tvOrientation, which Compare parses.
     */
    private void updateText_orientation() {
        // && binds tighter than ||, so the first test reads "above 337.5, or from 0 to 22.5".
        // Example: 200 gives "S", 250 gives "W" and 340 gives "N".
        orientation_angle = wheelView_orientation.getDegreesAngle();
        // update N orientation
        if (orientation_angle>337.5 || orientation_angle>= 0.0 && orientation_angle <= 22.5 ) {
            side_detailed = "N";
        }
        // update NE orientation
        if (orientation_angle>22.5 && orientation_angle<= 67.5 ) {
            side_detailed = "NE";
        }
        // update E orientation
        if (orientation_angle>67.5 && orientation_angle<= 112.5) {
            side_detailed = "E";
        }
        // update SE orientation
        if (orientation_angle>112.5 && orientation_angle<= 157.5) {
            side_detailed = "SE";
        }
        // update S orientation
        if (orientation_angle>157.5 && orientation_angle<= 202.5) {
            side_detailed = "S";
        }
        // update SW orientation
        if (orientation_angle>202.5 && orientation_angle<= 247.5) {
            side_detailed = "SW";
        }
        // update W orientation
        if (orientation_angle>247.5 && orientation_angle<= 292.5) {
            side_detailed = "W";
        }
        // update NW orientation
        if (orientation_angle>292.5 && orientation_angle<= 337.5) {
            side_detailed = "NW";
        }
        // Shares azimuth_opt with the facing animation, so a running animation and wheel rotations
        // overwrite each other's label.
        azimuth_opt.setText(side_detailed);
        // update value of orientation
        String text_orientation = String.format(Locale.US, "%.0f", wheelView_orientation.getDegreesAngle());
        // The degree text is formatted from the wheel again, not from orientation_angle, and
        // rounded to a whole number.
        tvOrientation.setText(text_orientation);
    }

    /**
     * Keeps the progress bar visible while a comparison runs; it does no calculation itself, only
     * waits in steps until checker turns true or ITERATIONS steps have passed.
     */
    public class MyAsyncTaskProgress extends AsyncTask<
            String, Integer, Boolean> {
        private Context mContext;
        private ProgressDialog mProgress = null;

        MyAsyncTaskProgress(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // At most ITERATIONS waits of 700 ms each; with 14 that is 9.8 s.
            for (int i = 0; i < ITERATIONS; i++) {
                myLongRunningOperations();
                // checker is read after each wait, so the spinner hides within about 700 ms of the
                // comparison finishing. If the comparison lasts longer than all the waits, the
                // loop ends anyway and the spinner hides while the work continues.
                if (checker) {
                    break;
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bar is visible as soon as
            // execute is called.
            progressBar.setVisibility(View.VISIBLE);
            // Hide the soft keyboard if a view has focus
            View view = OptimizationActivity.this.getCurrentFocus();
            // getCurrentFocus gives null when no view has focus, in which case there is no
            // keyboard window to close.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread once the waiting loop ends, whichever way it ended.
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Only a timed wait; an interruption is swallowed and the loop goes on to its next check.
         */
        private void myLongRunningOperations() {
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) { }
        }
    }

    /**
     * Decides whether the quotes button is shown: true only when the country code is exactly "us"
     * or "US".
     */
    private Boolean getCountry() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = manager.getNetworkCountryIso();
        // When the network gives an empty code, the device locale's country is used instead and
        // also stored in locale.
        if (countryCodeValue.isEmpty()) {
            countryCodeValue = getApplicationContext().getResources().getConfiguration().locale.getCountry();
            locale = countryCodeValue;
        }
        // Both spellings are accepted because the network code and the locale code can differ in
        // letter case.
        if (countryCodeValue.equals("us") || countryCodeValue.equals("US")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
