package com.belsavia.solarpower;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps panel inputs, every intermediate sun-position value and each per-month total in fields, so
 * a value read before its step has run holds its default rather than a fresh result.
 */
public class OptimizationActivity extends AppCompatActivity {

    private static final String TAG = "OptimizationActivity";

    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    private ConsentInformation consentInformation;

    private InterstitialAd mInterstitialAd;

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
    private HorizontalWheelView horizontalWheelView;
    private HorizontalWheelView wheelView_orientation;

    /**
     * Day counts are floats, so multiplying or dividing by them stays in floating point and is
     * never cut down by integer division.
     */
    private float jan_dayz = 31;
    /**
     * February is fixed at 28, so the twelve counts always add up to 365 and leap years are not
     * counted.
     */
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


    private int counter_angle = 0;
    private int counter_orientation = 0;
    /**
     * angle_1 starts as a boxed 0.0, but orientation_angle starts as null; unboxing it before it
     * is assigned throws NullPointerException.
     */
    private Double angle_1 = 0.0, orientation_angle;
    private double orientation;
    private double tilt;
    private double azimuth;
    private String wolrd_side = "south";
    private int south_counter, north_counter;
    private String side_detailed = "NW";
    /**
     * lat and lon start as the same boxed 0.0 object as angle_1. Double cannot be changed, so
     * assigning one never alters the others, but comparing them with == checks object identity,
     * not value.
     */
    private Double lat = angle_1;
    private Double lon = angle_1;
    private String latt;
    private String lonn;
    private double date = 40179;
    private double timezone = 2D;
    private double sumirr = 0;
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

    private double solarElevationDEG;
    private double sunAzimuth;
    private double tilt_r;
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
    private double irradiation_1h;
    private double irradiation_1h_module;
    /**
     * Like lat and lon, this shares the boxed 0.0 of angle_1, so equals must be used to compare it
     * with sumirr_desired.
     */
    private Double sumirr_opt = angle_1;
    /**
     * Both values are null until assigned, so reading them as double before the optimum is found
     * throws NullPointerException.
     */
    private Double optimal_tilt_double, optimal_orientation_double;
    private Double sumirr_desired = angle_1;
    private double difference_opt_double;
    private double irradiation_1h_GHI;

    private float k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12;
    private float m1, m2, m3, m4, m5;
    private float n1, n2, n3, n4, n5;
    private float s1, s2, s3, s4, s5, s6, s7;

    private Button compare;

    private String azimuth_string;
    private String difference_opt_string;
    private String bill_cost_string;
    private String tilt_string;
    private String orientation_compare_string;
    private String tilt_compare_string;
    private String tilt_opt_compare_string;

    private String lat_saved;
    private String lon_saved;

    /**
     * screenOn and checker are boxed Booleans with initial values; setting either to null would
     * make a later if test throw NullPointerException.
     */
    private Boolean screenOn = false;

    /**
     * A static field is shared by every instance and keeps its value when the activity is
     * recreated in the same process, so a count kept here carries across screens.
     */
    public static int ITERATIONS = 0;

    Handler handler;
    Runnable runnable;

    Timer timer;
    ProgressBar progressBar;
    private Boolean checker = true;
    private int counter_ads = 0;
    String locale = "us";
    private String mod_cost;
    private String inv_cost;
    private String inst_cost;

    private Button es_btn;

    /**
     * These stay null until a comparison sets them, so read them only after that point.
     */
    private Double tilt_compare_double;
    private Double orientation_compare_double;

    private double sunriseTime;
    private double hourAngleDEG;
    private double equOfTimeMinutes;

    private double solarElevCorrectedDEG;

    private double sunAtAscenDEG;

    private double sunlightDuration;

    private double julianday;

    private double juliancentury;

    private double sunAppLongDEG;

    private double sunEq;
    private double sunRadVector;
    private double sunTrueAnomDEG;
    private double sunTrueDEG;
    private double solarZenithDEG;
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
}
