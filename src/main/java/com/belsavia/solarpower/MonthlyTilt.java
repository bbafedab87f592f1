/*
 * Estimates tilt angles for a solar module at a latitude and longitude read from the default
 * shared preferences, showing one computed tilt for a single day and twelve monthly tilts. For the
 * day, onCreate tries every whole tilt from 0 to 90 degrees, and for each one steps through 24
 * clock hours, computing the sun's position into instance fields and calling second_level, which
 * adds that hour's clear-sky irradiance on the tilted module to a running sum; the tilt with the
 * largest sum is shown. The date picker callback repeats the same search for a picked day. The
 * monthly tilts do not come from the search: they are fixed offsets added to the latitude, chosen
 * by latitude band. The screen also mirrors a keep-screen-on preference onto its window and asks
 * for ad consent before loading a banner.
 */
package com.belsavia.solarpower;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All work runs on the main thread: each tilt search makes 91 × 24 = 2184 passes through the
 * sun-position formulas and second_level, once in onCreate and again on every date pick.
 */
public class MonthlyTilt extends AppCompatActivity {

    /**
     * Assigned only in initializeMobileAdsSdk, so it remains null until consent allows ads.
     */
    private AdView mAdView;
    /**
     * Kept as a field because the consent form callback checks canRequestAds on it after the
     * asynchronous update finishes.
     */
    private ConsentInformation consentInformation;

    /**
     * The click lambdas read this field when a click arrives, not when they are registered, so it
     * only has to be assigned before onCreate returns, which the end of onCreate does.
     */
    DatePickerDialog datePickerDialog;

    private static final String TAG = "MonthlyTilt";

    /**
     * Raw coordinate text from the preference keys lat_saved and lon_saved; null when a key has
     * never been written.
     */
    private String lat_saved, lon_saved;

    //Displays
    private TextView daily_date_tv, daily_tilt_tv, date_value_tv, latitude, longitude,
            tilt_january, tilt_february, tilt_march, tilt_april, tilt_mays, tilt_june, tilt_july,
            tilt_august, tilt_september, tilt_october, tilt_november, tilt_december;

    private String dayLength_total_string, dayLength_h_string, dayLength_m_string;

    /**
     * Direction the module faces, compared with sunAzimuth in second_level: 180 when the latitude
     * is zero or north, 0 when south, so cos(orientation − azimuth) is 1 when the sun stands in
     * the module's facing direction.
     */
    private double orientation;

    // Day picked values
    private int year_picked, month_picked, day_picked, correction_month;
    /**
     * Text of the picked date; the month name and day fill the date label, and the year text is
     * kept alongside them.
     */
    private String year_p_str, month_p_str, day_p_str;

    // Tilt vars
    private int tilt_daily_found;
    /**
     * Winning tilt of the last search and its text; it keeps its previous value when no tilt's sum
     * beats sumirr_opt.
     */
    private String tilt_daily_found_string;
    /**
     * Loop variable of the tilt search, kept as a field because second_level reads it to weigh the
     * module's incidence; it must hold the tilt under test whenever second_level runs.
     */
    private int tilt;

    /**
     * Mirror of the key_screen_on preference; false when the key is absent.
     */
    private Boolean screenOn = false;
    /**
     * Held in a field so onDestroy can unregister the same instance; SharedPreferences keeps its
     * listeners in a weak map, so without a strong reference the listener could be collected.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    private Toolbar mToolbar;
    private ImageView calendar_toolbar;

    /**
     * Coordinate text used both for parsing and for the latitude and longitude labels, so the
     * labels show exactly the stored text.
     */
    private String latt, lonn;
    /**
     * timeZone_clock_double is the device's UTC offset in decimal hours, e.g. 5.5 for +05:30; it
     * is computed once in onCreate and reused by every date pick.
     */
    private Double  timeZone_clock_double, optimal_orientation_double, time_zone_print,
            tZone_total_double, tZone_hour_double, tZone_min_double;
    /**
     * Boxed values unboxed on each use in the loops; lat also chooses the orientation and the
     * monthly band.
     */
    private Double timezone, lat, lon;

    private String year, month, day, timeZone_string, tZone_clock_string, time_zone_print_string,
            day_in_year_string;

    private Double day_in_year_double;

    /**
     * Day of year built from the picker's month and day by the 30-day approximation in the
     * callback.
     */
    private int day_of_year_int;
    private Double dayLength_h_double, dayLength_m_double, sunrise_hour_double, sunrise_minute_double,
            sunset_hour_double, sunset_minute_double, sunrise_time_double;
    private String sunrise_hour_string, sunrise_minute_string, sunset_hour_string, sunset_minute_string;

    /**
     * Per-hour working values: each pass of an hour loop overwrites them in order, and
     * second_level then reads lat, sunDeclinDEG, trueSolarTime, tilt and orientation, and writes
     * the hour angle, zenith, elevation, refraction, azimuth and irradiance fields plus sumirr.
     * date holds the day as a number, day of year plus a fixed base.
     */
    private double date, hour, geomsunDEG, geomanomDEG, vary, juliancentury, haSunrise, eccentearthorbit, irradiation_1h,
            sumirr, atmosphRefractonDEG, hourAngleDEG, sunAzimuth,
            solarZenithDEG, irradiation_1h_module, solarElevationDEG, solarElevCorrectedDEG,
            testhour, julianday, sunAppLongDEG, obliqCorrDEG, sunAtAscenDEG, sunAtAscenDEG1,
            sunAtAscenDEG2, sunDeclinDEG, sunEq, sunTrueDEG, sunTrueAnomDEG, sunRadVector, equOfTimeMinutes, meanEclipticDEG,
            solarNoon, sunriseTime, sunsetTime, sunlightDuration, trueSolarTime;

    //Tilt vars
    private double tilt_jan, tilt_feb, tilt_mar, tilt_apr, tilt_may, tilt_jun, tilt_jul, tilt_aug, tilt_sep,
     tilt_oct, tilt_nov, tilt_dec;

    /**
     * Rounded text of the monthly tilts, shown with a degree sign.
     */
    private String tilt_jan_string, tilt_feb_string, tilt_mar_string, tilt_apr_string, tilt_may_string, tilt_jun_string,
     tilt_jul_string, tilt_aug_string, tilt_sep_string, tilt_oct_string, tilt_nov_string, tilt_dec_string;

    /**
     * Largest daily sum seen so far in the current search; it starts at 0.0 for the onCreate
     * search and is reset to 0 before each picked-date search, so a tilt wins only when its sum is
     * positive.
     */
    private double sumirr_opt = 0.0;

    /**
     * Set on the first call to initializeMobileAdsSdk; getAndSet makes the SDK set-up run once
     * even though two code paths in requestConsentForm can reach it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Order matters here: the layout is set before any view lookup, the coordinates and time-zone
     * offset are parsed before the first search, and the date picker is built last, once lat, lon
     * and timeZone_clock_double exist for its callback.
     */
    @Override
        protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_tilt_layout);

        // Called after setContentView because, when consent from an earlier session already allows
        // ads, the call at the end of requestConsentForm looks up R.id.adView at once.
        requestConsentForm();

        SharedPreferences SPs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is applied once here because the listener below fires only on later changes.
        screenOn = SPs.getBoolean("key_screen_on", false);
        if (!screenOn){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Listener
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Re-reads key_screen_on whatever key changed, then sets or clears the window flag
                // to match.
                screenOn = prefs.getBoolean("key_screen_on", false);
                // Writes the same value back through apply, which stores it asynchronously.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();
                if (!screenOn){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };

        // Registered on the default preferences, the same store that holds key_screen_on;
        // onDestroy unregisters it.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(mListener);

        // Both fields take the view with id daily_date, so they name one TextView: the date label
        // that also opens the picker.
        daily_date_tv = findViewById(R.id.daily_date);
        date_value_tv = findViewById(R.id.daily_date);

        // Receives the day's winning tilt, both from onCreate and from the picker callback.
        daily_tilt_tv = findViewById(R.id.daily_tilt_value);

        mToolbar = findViewById(R.id.toolbar_monthly_t);
        calendar_toolbar = findViewById(R.id.calendar_toolbar);

        latitude = findViewById(R.id.lat);
        longitude = findViewById(R.id.lon);

        // Twelve labels for the monthly tilts, January through December; for any latitude that is
        // a number, exactly one of the seven latitude blocks below fills them.
        tilt_january = findViewById(R.id.jan_tilt_value);
        tilt_february = findViewById(R.id.feb_tilt_value);
        tilt_march = findViewById(R.id.mar_tilt_value);
        tilt_april = findViewById(R.id.apr_tilt_value);
        tilt_mays = findViewById(R.id.may_tilt_value);
        tilt_june = findViewById(R.id.jun_tilt_value);
        tilt_july = findViewById(R.id.jul_tilt_value);
        tilt_august = findViewById(R.id.aug_tilt_value);
        tilt_september = findViewById(R.id.sep_tilt_value);
        tilt_october = findViewById(R.id.oct_tilt_value);
        tilt_november = findViewById(R.id.nov_tilt_value);
        tilt_december = findViewById(R.id.dec_tilt_value);


        mToolbar =  findViewById(R.id.toolbar_monthly_t);
        // The toolbar becomes the action bar, and the up arrow is shown on it.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The displayed patterns use the device locale, so the month name text follows the user's
        // language. Day of year ("D") is parsed as a number below, so it is formatted with ASCII
        // digits (Locale.US), as is the offset ("Z").
        SimpleDateFormat year_day_date = new SimpleDateFormat("yyyy", Locale.getDefault());
        year = year_day_date.format(new Date());

        SimpleDateFormat month_day_date = new SimpleDateFormat("MMMM", Locale.getDefault());
        month = month_day_date.format(new Date());

        SimpleDateFormat date_day_date = new SimpleDateFormat("dd", Locale.getDefault());
        day = date_day_date.format(new Date());

        SimpleDateFormat day_in_year_format = new SimpleDateFormat("D", Locale.US);
        day_in_year_string = day_in_year_format.format(new Date());


        // Initial label from the device-locale patterns, a month name and a zero-padded day such
        // as 05; picked dates later show the day without padding.
        date_value_tv.setText(month + " " + day);

        // Opens the picker built at the end of onCreate.
        daily_date_tv.setOnClickListener(view -> datePickerDialog.show());


        SharedPreferences SPs1 = PreferenceManager.getDefaultSharedPreferences(this);
        // getString returns null for a key that was never stored.
        lat_saved = SPs1.getString("lat_saved", null);
        lon_saved = SPs1.getString("lon_saved", null);

        // The default pair is taken only when both keys are missing; the toast asks the user to
        // mark a location on the map.
        if (lat_saved == null && lon_saved == null){
            Toast.makeText(MonthlyTilt.this, "Please mark your desired location on the Map and check the Monthly Tilt.",
                    Toast.LENGTH_LONG).show();
            // The text 0.000 parses to 0, so the zero-latitude monthly table below is the one
            // shown.
            latt = "0.000";
            lonn = "0.000";
        } else {
            latt = lat_saved;
            lonn = lon_saved;
        }

        lat = Double.parseDouble(latt);
        lon = Double.parseDouble(lonn);

        latitude.setText(latt);
        longitude.setText(lonn);

        // Day of year from the device clock, e.g. February 1 gives 32.
        day_in_year_double = Double.parseDouble(day_in_year_string);

        // The day as a number: day of year plus the base 40179 minus 1, so day 1 gives 40179 and
        // day 32 gives 40210; the year does not enter it.
        date = day_in_year_double + 40179 - 1;

        SimpleDateFormat timeZone_format_Z = new SimpleDateFormat("Z", Locale.US);
        timeZone_string = timeZone_format_Z.format(new Date());
        // The offset text such as +0530 parses to 530 and -0330 to -330; dividing by 100 gives 5.3
        // or -3.3, hours before the point and minutes after it.
        tZone_total_double = Double.parseDouble(timeZone_string);
        tZone_total_double = tZone_total_double/100.00;

        // Whole hours toward zero so the minutes keep the offset's sign
        tZone_hour_double = tZone_total_double < 0 ? Math.ceil(tZone_total_double) : Math.floor(tZone_total_double);
        // Worked: 5.3 gives 5 hours and 0.3 × 100 / 60 = 0.5, so 5.5; -3.3 gives -3 and -0.5, so
        // -3.5. Floating-point subtraction can leave a tiny remainder, such as 0.4999 instead of
        // 0.5.
        tZone_min_double = (tZone_total_double - tZone_hour_double) *100 /60;
        timeZone_clock_double = tZone_hour_double + tZone_min_double;

        // Orientation follows the hemisphere: 180 for latitude zero or north, 0 for south; the two
        // tests are complementary.
        if (lat >= 0){
            optimal_orientation_double = 180.0;
        }

        if (lat < 0){
            optimal_orientation_double = 0.0;
        }

        orientation = optimal_orientation_double;

        timezone = timeZone_clock_double;

        // Search over whole degrees 0 to 90 inclusive, 91 candidates; each candidate's score is
        // the sum of its 24 hourly module irradiances.
        for(tilt = 0; tilt <= 90; tilt++) {

            // Each tilt starts its own sum; second_level adds to it.
            sumirr = 0;

                // testhour is a double, so testhour / 24 below is fractional, e.g. 6 gives 0.25.
                for(testhour = 0; testhour <= 23; testhour++) {

                    // The day number plus a fixed offset, plus the clock hour as a day fraction,
                    // minus the zone offset as a day fraction; e.g. hour 12 at offset 2 adds 0.5 −
                    // 0.0833.
                    julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                    // Days past a fixed reference day, divided by 36525 days per Julian century;
                    // the polynomials below take this as their time variable.
                    juliancentury = (julianday - 2451545) / 36525;
                    // The sun's mean longitude, reduced with % 360; the mean anomaly on the next
                    // line is left unreduced, which sine and cosine accept.
                    geomsunDEG = (280.46646 + juliancentury * (36000.76983 + 0.0003032 * juliancentury)) % 360;
                    geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                    // Orbital eccentricity, a slowly shrinking value near 0.0167 that feeds the
                    // radius vector and the equation of time.
                    eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);

                    // Equation of center: three sine terms of the mean anomaly, in degrees, added
                    // to both the mean longitude and the mean anomaly below.
                    sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) +
                        Math.sin(Math.toRadians(2.0 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) +
                        Math.sin(Math.toRadians(3.0 * geomanomDEG)) * 0.000289;
                    sunTrueDEG = geomsunDEG + sunEq;
                    sunTrueAnomDEG = geomanomDEG + sunEq;
                    // Sun distance in the orbit form a(1 − e²) / (1 + e cos ν).
                    sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                    // Apparent longitude: a small fixed correction and a term in 125.04 − 1934.136
                    // T, the same argument used to correct the obliquity two lines down.
                    sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));
                    // Mean obliquity built from degrees, arcminutes and arcseconds: 23° plus (26′
                    // plus the arcsecond polynomial / 60) / 60.
                    meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                    obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 -  1934.136 * juliancentury));
                    sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                    sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) *  Math.sin(Math.toRadians(sunAppLongDEG));
                    // atan2 keeps the right ascension in the correct quadrant, which a plain atan
                    // of the ratio would not.
                    sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                    // Declination, the value second_level needs for zenith and azimuth.
                    sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG))));
                    // tan²(ε/2), the factor the equation of time is built on.
                    vary = Math.tan(Math.toRadians(obliqCorrDEG /2.0)) *  Math.tan(Math.toRadians(obliqCorrDEG /2.0));
                    // The bracket is in radians; toDegrees turns it to degrees and × 4 turns
                    // degrees into minutes, since the earth turns one degree in four minutes.
                    equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2.0 * Math.toRadians(geomsunDEG))-
                        2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) +
                        4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2.0 * Math.toRadians(geomsunDEG)) -
                        0.5 * vary * vary * Math.sin(4.0 * Math.toRadians(geomsunDEG)) -
                        1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2.0 * Math.toRadians(geomanomDEG))) * 4.0;
                    // Sunrise hour angle for a sun centre 0.833° below the horizon; where the sun
                    // does not cross the horizon that day the acos argument leaves [−1, 1] and
                    // Math.acos returns NaN. The hourly irradiance works from the hour angle
                    // derived from trueSolarTime instead.
                    haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) /
                        (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) -
                        Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                    // Solar noon as a day fraction: 720 minutes minus 4 minutes per degree of
                    // longitude, minus the equation of time, plus the zone offset in minutes. With
                    // lon 0, offset 0 and equation 0 it is 720 / 1440 = 0.5.
                    solarNoon = (720.0 - 4.0 * lon - equOfTimeMinutes + timezone * 60.0) / 1440.0;
                    // Sunrise and sunset lie haSunrise × 4 minutes either side of noon, and the
                    // daylight length is twice that.
                    sunriseTime = ((solarNoon * 1440.0) - haSunrise * 4.0) / 1440.0;
                    sunsetTime = ((solarNoon * 1440.0) + haSunrise * 4.0) / 1440.0;
                    sunlightDuration =  haSunrise * 2 * 4.0;
                    // Minutes since local solar midnight for this clock hour; Java's % keeps the
                    // sign, so the value can be negative, which second_level's hour-angle branch
                    // handles. Example: hour 12, lon 15, offset 1 and equation 0 give 720 + 60 −
                    // 60 = 720.
                    trueSolarTime = ((( testhour / 24.0) * 1440.0) + equOfTimeMinutes + 4.0 * lon - 60.0 * timezone) % 1440.0;

                // Must follow the lines above: second_level reads this hour's declination and true
                // solar time from the fields.
                second_level();

            }

            // Strict > keeps the lowest tilt among equal sums, and a tilt replaces the best only
            // when its sum is above the current optimum.
            if (sumirr > sumirr_opt) {
                tilt_daily_found = tilt;
                sumirr_opt = sumirr;
            }

        }

        tilt_daily_found_string = String.valueOf(tilt_daily_found);
        // Shown with a degree sign, e.g. 35°.
        daily_tilt_tv.setText(tilt_daily_found_string + "\u00B0");

        // Output to 0 decimals
        if (lat == 0) {
        // Fixed table for latitude exactly 0, which is also the latitude used when no location was
        // saved.
        tilt_jan = 27;
        tilt_feb = 17;
        tilt_mar = 3;
        tilt_apr = 0;
        tilt_may = 0;
        tilt_jun = 0;
        tilt_jul = 0;
        tilt_aug = 0;
        tilt_sep = 0;
        tilt_oct = 12;
        tilt_nov = 24;
        tilt_dec = 30;

        // %.0f rounds half up with Locale.US digits, e.g. 14.98 gives 15 and 2.5 gives 3.
        tilt_jan_string = String.format(Locale.US, "%.0f",tilt_jan);
        tilt_feb_string = String.format(Locale.US, "%.0f",tilt_feb);
        tilt_mar_string = String.format(Locale.US, "%.0f",tilt_mar);
        tilt_apr_string = String.format(Locale.US, "%.0f",tilt_apr);
        tilt_may_string = String.format(Locale.US, "%.0f",tilt_may);
        tilt_jun_string = String.format(Locale.US, "%.0f",tilt_jun);
        tilt_jul_string = String.format(Locale.US, "%.0f",tilt_jul);
        tilt_aug_string = String.format(Locale.US, "%.0f",tilt_aug);
        tilt_sep_string = String.format(Locale.US, "%.0f",tilt_sep);
        tilt_oct_string = String.format(Locale.US, "%.0f",tilt_oct);
        tilt_nov_string = String.format(Locale.US, "%.0f",tilt_nov);
        tilt_dec_string = String.format(Locale.US, "%.0f",tilt_dec);


        tilt_january.setText(tilt_jan_string + "\u00B0");
        tilt_february.setText(tilt_feb_string + "\u00B0");
        tilt_march.setText(tilt_mar_string + "\u00B0");
        tilt_april.setText(tilt_apr_string + "\u00B0");
        tilt_mays.setText(tilt_may_string + "\u00B0");
        tilt_june.setText(tilt_jun_string + "\u00B0");
        tilt_july.setText(tilt_jul_string + "\u00B0");
        tilt_august.setText(tilt_aug_string + "\u00B0");
        tilt_september.setText(tilt_sep_string + "\u00B0");
        tilt_october.setText(tilt_oct_string + "\u00B0");
        tilt_november.setText(tilt_nov_string + "\u00B0");
        tilt_december.setText(tilt_dec_string + "\u00B0");
    }

        // Output to 0 decimals
        if ((lat > 0) && (lat <= 35)) {
            // Band (0, 35]: each month adds a fixed offset to the latitude. Example lat 20:
            // January 46.104 shows 46°, June −13.013 is clamped to 0. The largest value here is 35
            // + 29.111 = 64.111, so no 90° check is needed.
            tilt_jan = lat + 26.104;
            tilt_feb = lat + 16.897;
            tilt_mar = lat + 2.016;
            tilt_apr = lat - 13.477;
            tilt_may = lat - 26.678;
            tilt_jun = lat - 33.013;
            tilt_jul = lat - 29.988;
            tilt_aug = lat - 19.004;
            tilt_sep = lat - 3.996;
            tilt_oct = lat + 11.458;
            tilt_nov = lat + 23.506;
            tilt_dec = lat + 29.111;

            // Negative tilts, in the summer months at low latitude, are clamped to a flat module.
            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            tilt_january.setText(tilt_jan_string + "\u00B0");
            tilt_february.setText(tilt_feb_string + "\u00B0");
            tilt_march.setText(tilt_mar_string + "\u00B0");
            tilt_april.setText(tilt_apr_string + "\u00B0");
            tilt_mays.setText(tilt_may_string + "\u00B0");
            tilt_june.setText(tilt_jun_string + "\u00B0");
            tilt_july.setText(tilt_jul_string + "\u00B0");
            tilt_august.setText(tilt_aug_string + "\u00B0");
            tilt_september.setText(tilt_sep_string + "\u00B0");
            tilt_october.setText(tilt_oct_string + "\u00B0");
            tilt_november.setText(tilt_nov_string + "\u00B0");
            tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        // Output to 0 decimals

        if ((lat > 35) && (lat <= 60)) {
            // Band (35, 60]: example lat 50 gives January 72.977, shown as 73°, and June 14.98,
            // shown as 15°. The highest possible value, 60 + 22.977 = 82.977, stays below 90.
            tilt_jan = lat + 22.977;
            tilt_feb = lat + 14.17;
            tilt_mar = lat + 2.016;
            tilt_apr = lat - 14.002;
            tilt_may = lat - 28.499;
            tilt_jun = lat - 35.02;
            tilt_jul = lat - 32.01;
            tilt_aug = lat - 19.455;
            tilt_sep = lat - 5.022;
            tilt_oct = lat + 10.1;
            tilt_nov = lat + 20.214;
            tilt_dec = lat + 25.123;

            // In this band only June can fall below zero, and only for latitudes between 35 and
            // 35.02.
            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            tilt_january.setText(tilt_jan_string + "\u00B0");
            tilt_february.setText(tilt_feb_string + "\u00B0");
            tilt_march.setText(tilt_mar_string + "\u00B0");
            tilt_april.setText(tilt_apr_string + "\u00B0");
            tilt_mays.setText(tilt_may_string + "\u00B0");
            tilt_june.setText(tilt_jun_string + "\u00B0");
            tilt_july.setText(tilt_jul_string + "\u00B0");
            tilt_august.setText(tilt_aug_string + "\u00B0");
            tilt_september.setText(tilt_sep_string + "\u00B0");
            tilt_october.setText(tilt_oct_string + "\u00B0");
            tilt_november.setText(tilt_nov_string + "\u00B0");
            tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        if (lat > 60) {
            // Band above 60: example lat 70 gives January 88.002, shown as 88°, and June 34.834,
            // shown as 35°.
            tilt_jan = lat + 18.002;
            tilt_feb = lat + 9.555;
            tilt_mar = lat + 1.114;
            tilt_apr = lat - 15.143;
            tilt_may = lat - 31.133;
            tilt_jun = lat - 35.166;
            tilt_jul = lat - 34.106;
            tilt_aug = lat - 21.785;
            tilt_sep = lat - 6.132;
            tilt_oct = lat + 6.655;
            tilt_nov = lat + 14.789;
            tilt_dec = lat + 22.166;

            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            // Only this band and the one below −60 can reach 90 or more, so only they swap such
            // values for two asterisks; e.g. lat 75 gives January 93.002, which shows as two
            // asterisks.
            if (tilt_jan >= 90) {
                tilt_january.setText("**");
            } else tilt_january.setText(tilt_jan_string + "\u00B0");

            if ((tilt_feb >= 90)) {
                tilt_february.setText("**");
            } else tilt_february.setText(tilt_feb_string + "\u00B0");

            if ((tilt_mar >= 90)) {
                tilt_march.setText("**");
            } else tilt_march.setText(tilt_mar_string + "\u00B0");

            if ((tilt_apr >= 90)) {
                tilt_april.setText("**");
            } else tilt_april.setText(tilt_apr_string + "\u00B0");

            if ((tilt_may >= 90)) {
                tilt_mays.setText("**");
            } else tilt_mays.setText(tilt_may_string + "\u00B0");

            if ((tilt_jun >= 90)) {
                tilt_june.setText("**");
            } else tilt_june.setText(tilt_jun_string + "\u00B0");

            if ((tilt_jul >= 90)) {
                tilt_july.setText("**");
            } else tilt_july.setText(tilt_jul_string + "\u00B0");

            if ((tilt_aug >= 90)) {
                tilt_august.setText("**");
            } else tilt_august.setText(tilt_aug_string + "\u00B0");

            if ((tilt_sep >= 90)) {
                tilt_september.setText("**");
            } else tilt_september.setText(tilt_sep_string + "\u00B0");

            if ((tilt_oct >= 90)) {
                tilt_october.setText("**");
            } else tilt_october.setText(tilt_oct_string + "\u00B0");

            if ((tilt_nov >= 90)) {
                tilt_november.setText("**");
            } else tilt_november.setText(tilt_nov_string + "\u00B0");

            if ((tilt_dec >= 90)) {
                tilt_december.setText("**");
            } else tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        // Southern hemisphere

        // Output to 0 decimals
        if ((lat >= -30) && (lat < 0)) {
            // Southern band [−30, 0): offsets apply to −lat with signs flipped from the north, so
            // the steep tilts fall in June and July. Example lat −20: June 48.712 shows 49° and
            // December −13 clamps to 0. The largest value, 30 + 28.712 = 58.712, stays below 90.
            tilt_jan = -lat - 29.103;
            tilt_feb = -lat - 17.689;
            tilt_mar = -lat - 2.153;
            tilt_apr = -lat + 12.876;
            tilt_may = -lat + 23.6;
            tilt_jun = -lat + 28.712;
            tilt_jul = -lat + 26.145;
            tilt_aug = -lat + 18.002;
            tilt_sep = -lat + 4.053;
            tilt_oct = -lat - 12.003;
            tilt_nov = -lat - 26.0;
            tilt_dec = -lat - 33.0;

            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            tilt_january.setText(tilt_jan_string + "\u00B0");
            tilt_february.setText(tilt_feb_string + "\u00B0");
            tilt_march.setText(tilt_mar_string + "\u00B0");
            tilt_april.setText(tilt_apr_string + "\u00B0");
            tilt_mays.setText(tilt_may_string + "\u00B0");
            tilt_june.setText(tilt_jun_string + "\u00B0");
            tilt_july.setText(tilt_jul_string + "\u00B0");
            tilt_august.setText(tilt_aug_string + "\u00B0");
            tilt_september.setText(tilt_sep_string + "\u00B0");
            tilt_october.setText(tilt_oct_string + "\u00B0");
            tilt_november.setText(tilt_nov_string + "\u00B0");
            tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        // Output to 0 decimals

        if ((lat >= -60) && (lat < -30)) {
            // Band [−60, −30): example lat −45 gives January 14.322, shown as 14°, and June
            // 70.564, shown as 71°; the largest, 60 + 25.564 = 85.564, stays below 90.
            tilt_jan = -lat - 30.678;
            tilt_feb = -lat - 18.231;
            tilt_mar = -lat - 3.02;
            tilt_apr = -lat + 11.544;
            tilt_may = -lat + 21.033;
            tilt_jun = -lat + 25.564;
            tilt_jul = -lat + 23.555;
            tilt_aug = -lat + 15.135;
            tilt_sep = -lat + 3.124;
            tilt_oct = -lat - 12.323;
            tilt_nov = -lat - 27.033;
            tilt_dec = -lat - 34.1;

            // In this band only December can go negative, for latitudes between −30 and −34.1.
            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            tilt_january.setText(tilt_jan_string + "\u00B0");
            tilt_february.setText(tilt_feb_string + "\u00B0");
            tilt_march.setText(tilt_mar_string + "\u00B0");
            tilt_april.setText(tilt_apr_string + "\u00B0");
            tilt_mays.setText(tilt_may_string + "\u00B0");
            tilt_june.setText(tilt_jun_string + "\u00B0");
            tilt_july.setText(tilt_jul_string + "\u00B0");
            tilt_august.setText(tilt_aug_string + "\u00B0");
            tilt_september.setText(tilt_sep_string + "\u00B0");
            tilt_october.setText(tilt_oct_string + "\u00B0");
            tilt_november.setText(tilt_nov_string + "\u00B0");
            tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        if (lat < -60) {
            // Band below −60: example lat −70 gives June 93.111, shown as two asterisks, and
            // December 31.789, shown as 32°.
            tilt_jan = -lat - 33.456;
            tilt_feb = -lat - 19.001;
            tilt_mar = -lat - 3.566;
            tilt_apr = -lat + 9.687;
            tilt_may = -lat + 17.454;
            tilt_jun = -lat + 23.111;
            tilt_jul = -lat + 24.123;
            tilt_aug = -lat + 12.003;
            tilt_sep = -lat + 2.121;
            tilt_oct = -lat - 14.021;
            tilt_nov = -lat - 29.044;
            tilt_dec = -lat - 38.211;

            if (tilt_jan < 0.0) {
                tilt_jan = 0.0;
            }

            if (tilt_feb < 0.0) {
                tilt_feb = 0.0;
            }

            if (tilt_mar < 0.0) {
                tilt_mar = 0.0;
            }

            if (tilt_apr < 0.0) {
                tilt_apr = 0.0;
            }

            if (tilt_may < 0.0) {
                tilt_may = 0.0;
            }

            if (tilt_jun < 0.0) {
                tilt_jun = 0.0;
            }

            if (tilt_jul < 0.0) {
                tilt_jul = 0.0;
            }

            if (tilt_aug < 0.0) {
                tilt_aug = 0.0;
            }

            if (tilt_sep < 0.0) {
                tilt_sep = 0.0;
            }

            if (tilt_oct < 0.0) {
                tilt_oct = 0.0;
            }

            if (tilt_nov < 0.0) {
                tilt_nov = 0.0;
            }

            if (tilt_dec < 0.0) {
                tilt_dec = 0.0;
            }


            tilt_jan_string = String.format(Locale.US,"%.0f", tilt_jan);
            tilt_feb_string = String.format(Locale.US,"%.0f", tilt_feb);
            tilt_mar_string = String.format(Locale.US,"%.0f", tilt_mar);
            tilt_apr_string = String.format(Locale.US,"%.0f", tilt_apr);
            tilt_may_string = String.format(Locale.US,"%.0f", tilt_may);
            tilt_jun_string = String.format(Locale.US,"%.0f", tilt_jun);
            tilt_jul_string = String.format(Locale.US,"%.0f", tilt_jul);
            tilt_aug_string = String.format(Locale.US,"%.0f", tilt_aug);
            tilt_sep_string = String.format(Locale.US,"%.0f", tilt_sep);
            tilt_oct_string = String.format(Locale.US,"%.0f", tilt_oct);
            tilt_nov_string = String.format(Locale.US,"%.0f", tilt_nov);
            tilt_dec_string = String.format(Locale.US,"%.0f", tilt_dec);


            // Same rule as in the far north; at −70, June at 93.111 and July at 94.123 both exceed
            // 90, while May at 87.454 still shows a number.
            if (tilt_jan >= 90) {
                tilt_january.setText("**");
            } else tilt_january.setText(tilt_jan_string + "\u00B0");

            if ((tilt_feb >= 90)) {
                tilt_february.setText("**");
            } else tilt_february.setText(tilt_feb_string + "\u00B0");

            if ((tilt_mar >= 90)) {
                tilt_march.setText("**");
            } else tilt_march.setText(tilt_mar_string + "\u00B0");

            if ((tilt_apr >= 90)) {
                tilt_april.setText("**");
            } else tilt_april.setText(tilt_apr_string + "\u00B0");

            if ((tilt_may >= 90)) {
                tilt_mays.setText("**");
            } else tilt_mays.setText(tilt_may_string + "\u00B0");

            if ((tilt_jun >= 90)) {
                tilt_june.setText("**");
            } else tilt_june.setText(tilt_jun_string + "\u00B0");

            if ((tilt_jul >= 90)) {
                tilt_july.setText("**");
            } else tilt_july.setText(tilt_jul_string + "\u00B0");

            if ((tilt_aug >= 90)) {
                tilt_august.setText("**");
            } else tilt_august.setText(tilt_aug_string + "\u00B0");

            if ((tilt_sep >= 90)) {
                tilt_september.setText("**");
            } else tilt_september.setText(tilt_sep_string + "\u00B0");

            if ((tilt_oct >= 90)) {
                tilt_october.setText("**");
            } else tilt_october.setText(tilt_oct_string + "\u00B0");

            if ((tilt_nov >= 90)) {
                tilt_november.setText("**");
            } else tilt_november.setText(tilt_nov_string + "\u00B0");

            if ((tilt_dec >= 90)) {
                tilt_december.setText("**");
            } else tilt_december.setText(tilt_dec_string + "\u00B0");
        }

        // The toolbar calendar icon opens the same picker as the date label.
        calendar_toolbar.setOnClickListener(view -> datePickerDialog.show());

        // Today's year, month (0-based) and day, used only as the dialog's initial selection.
        final Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH);
        int day1 = c.get(Calendar.DAY_OF_MONTH);

        // The callback redoes the day's tilt search for the picked date; it reuses lat, lon and
        // timeZone_clock_double set earlier in onCreate and writes the same shared fields.
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                (view, year, month, dayOfMonth) -> {
                    // The picked values are read back from the DatePicker; its month is 0-based,
                    // which the switch and the day-of-year arithmetic rely on.
                    year_picked = view.getYear();
                    month_picked = view.getMonth();
                    day_picked = view.getDayOfMonth();

                    Calendar calendar = Calendar.getInstance();

                    year_p_str = String.valueOf(year_picked);
                    day_p_str = String.valueOf(day_picked);

                // Month index 0 to 11 maps to a fixed English name; any other index falls back to
                // January.
                switch (month_picked) {
                    case 0:
                        month_p_str = "January";
                        break;

                    case 1:
                        month_p_str = "February";
                        break;

                    case 2:
                        month_p_str = "March";
                        break;

                    case 3:
                        month_p_str = "April";
                        break;

                    case 4:
                        month_p_str = "May";
                        break;

                    case 5:
                        month_p_str = "June";
                        break;

                    case 6:
                        month_p_str = "July";
                        break;

                    case 7:
                        month_p_str = "August";
                        break;

                    case 8:
                        month_p_str = "September";
                        break;

                    case 9:
                        month_p_str = "October";
                        break;

                    case 10:
                        month_p_str = "November";
                        break;

                    case 11:
                        month_p_str = "December";
                        break;

                    default:
                        month_p_str = "January";
                        break;
                }

                // The day text is unpadded, e.g. March 5.
                date_value_tv.setText(month_p_str + " " + day_p_str);

                    // Correction of the 30-day month approximation to the actual day of year
                if (month_picked == 2){
                    correction_month = -1;
                }

                if (month_picked == 3 || month_picked == 4 || month_picked == 0){
                    correction_month = 0;
                }

                if (month_picked == 5 || month_picked == 6 || month_picked == 1){
                    correction_month = +1;
                }

                if (month_picked == 7){
                    correction_month = +2;
                }

                if (month_picked == 8 || month_picked == 9){
                    correction_month = +3;
                }

                if (month_picked == 10 || month_picked == 11){
                    correction_month = +4;
                }

                // Worked: March 1 is 2 × 30 − 1 + 1 = 60, February 1 is 30 + 1 + 1 = 32, August 1
                // is 210 + 2 + 1 = 213 and December 31 is 330 + 4 + 31 = 365; these match a
                // non-leap year, and the six tests above cover all twelve months.
                day_of_year_int = month_picked * 30 + correction_month + day_picked;

                calendar.set(Calendar.YEAR, year_picked);
                calendar.set(Calendar.MONTH, month_picked);
                calendar.set(Calendar.DATE, day_picked);

                // Same base as in onCreate, so the picked year has no effect on the result.
                date = day_of_year_int + 40179 - 1;


                // Orientation and timezone are set again from the same inputs, so they match the
                // onCreate search.
                if (lat >= 0){
                    optimal_orientation_double = 180.0;
                }

                if (lat < 0){
                    optimal_orientation_double = 0.0;
                }

                orientation = optimal_orientation_double;

                timezone = timeZone_clock_double;

                // Without this reset the previous search's best sum would still stand, and a new
                // day whose sums were all lower would keep the old tilt.
                sumirr_opt = 0;

                // Same 91 × 24 search as in onCreate, now for the picked day.
                for(tilt = 0; tilt <= 90; tilt++) {

                    sumirr = 0;

                    for(testhour = 0; testhour <= 23; testhour++) {

                        julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                        juliancentury = (julianday - 2451545) / 36525;
                        geomsunDEG = (280.46646 + juliancentury * (36000.76983 + 0.0003032 * juliancentury)) % 360;
                        geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                        eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);

                        sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) +
                                Math.sin(Math.toRadians(2.0 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) +
                                Math.sin(Math.toRadians(3.0 * geomanomDEG)) * 0.000289;
                        sunTrueDEG = geomsunDEG + sunEq;
                        sunTrueAnomDEG = geomanomDEG + sunEq;
                        sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                        sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));
                        meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                        obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 -  1934.136 * juliancentury));
                        sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                        sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) *  Math.sin(Math.toRadians(sunAppLongDEG));
                        sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                        sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG))));
                        vary = Math.tan(Math.toRadians(obliqCorrDEG /2.0)) *  Math.tan(Math.toRadians(obliqCorrDEG/2.0));
                        equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2.0 * Math.toRadians(geomsunDEG))-
                                                2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) +
                                                4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2.0 * Math.toRadians(geomsunDEG))-
                                                0.5 * vary * vary * Math.sin(4.0 * Math.toRadians(geomsunDEG)) -
                                                1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2.0 * Math.toRadians(geomanomDEG))) * 4.0;
                        haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) /
                                                (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) -
                                                Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                        solarNoon = (720.0 - 4.0 * lon - equOfTimeMinutes + timezone * 60.0) / 1440.0;
                        sunriseTime = ((solarNoon * 1440.0) - haSunrise * 4.0) / 1440.0;
                        sunsetTime = ((solarNoon * 1440.0) + haSunrise * 4.0) / 1440.0;
                        sunlightDuration =  haSunrise * 2 * 4.0;
                        trueSolarTime = ((( testhour / 24.0) * 1440.0) + equOfTimeMinutes + 4.0 * lon - 60.0 * timezone) % 1440.0;


                        // Must follow the hour's formulas above, since second_level reads their
                        // results from the fields.
                        second_level();

                    }

                    // Same strict comparison as in onCreate: ties keep the lower tilt.
                    if (sumirr > sumirr_opt) {
                        tilt_daily_found = tilt;
                        sumirr_opt = sumirr;
                    }
                }

                tilt_daily_found_string = String.valueOf(tilt_daily_found);
                // Replaces the label that onCreate or an earlier pick wrote; the monthly labels
                // are left as they are.
                daily_tilt_tv.setText(tilt_daily_found_string + "\u00B0");

            }, year1, month1, day1);
    }

    /**
     * Asks the consent service for the current state, shows the form when it is needed, and starts
     * ads once consent allows.
     */
    private void requestConsentForm() {
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: the first callback runs after the update succeeds and shows the form if
        // required; the second logs a failed update.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, loadAndShowError -> {
                    // A form error is logged, and ads are still started if the stored consent
                    // already allows them.
                    if (loadAndShowError != null) {
                        Log.w(TAG, String.format("%s: %s",
                                loadAndShowError.getErrorCode(),
                                loadAndShowError.getMessage()));
                    }

                    if (consentInformation.canRequestAds()) { initializeMobileAdsSdk(); }
                }),
                requestConsentError -> {
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                }
        );

        // Checked right away as well, so ads can start from consent gathered in an earlier session
        // without waiting for the update.
        if (consentInformation.canRequestAds()) { initializeMobileAdsSdk(); }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so any call after the first returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // The banner is looked up only now, after the layout set in onCreate.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    // Sun position and module irradiation for the current test hour, added to sumirr
    private void second_level() {

        // Hour angle in degrees from minutes of true solar time, 4 minutes per degree: 720 gives 0
        // at solar noon, 900 gives 45 in the afternoon, and a negative −60 gives −15 + 180 = 165,
        // the same as 1380.
        hourAngleDEG = ((trueSolarTime / 4.0 < 0) ? (trueSolarTime / 4.0 + 180.0) :  (trueSolarTime / 4.0 - 180.0));
        // Zenith angle from the spherical relation cos z = sin φ sin δ + cos φ cos δ cos h; the
        // elevation is its complement.
        solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) +
                Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));
        solarElevationDEG = 90.0 - solarZenithDEG;

        // Refraction in arcseconds, divided by 3600 into degrees, piecewise in elevation: none
        // above 85°, a tangent series above 5°, a polynomial down to −0.575°, and a tangent term
        // below that.
        if(solarElevationDEG > 85.0) {
            atmosphRefractonDEG = 0.0;
        }else if(solarElevationDEG > 5.0) {
            atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) -
                    0.07 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)),3) +
                    0.000086 / Math.pow(Math.tan(Math.toRadians(solarElevationDEG)),5)) / 3600;
        }else if(solarElevationDEG > -0.575) {
            atmosphRefractonDEG = (1735.0 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
        }else {
            atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
        }

        // The raised elevation decides whether the hour counts, and it feeds both the air mass and
        // the incidence factor.
        solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;

        // After solar noon, where the hour angle is positive, the acos result is added to 180;
        // before noon it is subtracted from 540; both are taken mod 360, giving the direction that
        // orientation is compared against.
        if(hourAngleDEG > 0.0){
            sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) /
                    (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))) + 180.0) % 360.0;
        }else{
            sunAzimuth = (540.0 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) /
                    (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360.0;
        }

        // Only a sun above the corrected horizon contributes. The air-mass term is 1/cos(zenith),
        // and the code computes 0.7^(air mass^0.678). Example: elevation 90° gives air mass 1
        // and 1.353 × 0.7 ≈ 0.95. With tilt 0 the module factor is sin(elevation), so 0.95
        // here.
        if(solarElevCorrectedDEG > 0.0) {
            irradiation_1h = 1.353 * Math.pow(0.7, Math.pow(1 / Math.cos(Math.toRadians(90.0 - solarElevCorrectedDEG)), 0.678));
            // Worked: elevation 30°, tilt 30 and the sun in the module's direction give air mass
            // 2, 2^0.678 ≈ 1.60, 0.7^1.60 ≈ 0.565, so 1.353 × 0.565 ≈ 0.765; the factor is
            // cos30·sin30 + sin30·cos30 ≈ 0.866, so the hour adds about 0.66.
            irradiation_1h_module = irradiation_1h * ((Math.cos(Math.toRadians(solarElevCorrectedDEG)) * Math.sin(Math.toRadians(tilt)) *
                    Math.cos(Math.toRadians(orientation - sunAzimuth)) + Math.sin(Math.toRadians(solarElevCorrectedDEG)) * Math.cos(Math.toRadians(tilt))));
        }else{
            // Hours with the sun below the corrected horizon add nothing.
            irradiation_1h_module = 0.0;
        }

        // A negative factor means the sun is behind the module's plane; such hours add 0 rather
        // than reducing the sum.
        if (irradiation_1h_module < 0.0) {
            irradiation_1h_module = 0.0;
        }

        // The only output of this method; the caller compares sumirr after all 24 hours of a tilt.
        sumirr += irradiation_1h_module;

    }

    /**
     * super.onDestroy runs first; the unregister below passes the same mListener instance that
     * onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
