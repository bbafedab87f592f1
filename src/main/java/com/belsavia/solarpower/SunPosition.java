/*
 * Computes the sun's position for the latitude and longitude saved in default preferences and
 * shows it on one screen: the current elevation and azimuth, an elevation and azimuth for each
 * whole hour from 0 to 23, and sunrise, sunset, day length, solar noon and declination. onCreate
 * reads today's day of year and UTC offset, runs the solar formulas for the current minute, then
 * runs them once per hour. A date picker reruns the hourly pass for a chosen day and shifts the
 * offset by an hour where daylight saving differs from today. Every pass writes the same scratch
 * fields, so the daily figures come from the last pass. Ads load only once consent allows them.
 */
package com.belsavia.solarpower;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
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
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single activity that does all its work in onCreate and in the date picker callback. There are
 * no helper methods for the calculation, so the chain of formulas appears three times: once for
 * the current minute, once for today's hours and once for a picked day's hours. A change to any
 * formula has to be made in all three copies to keep the current reading, the hourly table and the
 * picked-day table consistent. The only teardown is unregistering the preference listener in
 * onDestroy.
 */
public class SunPosition extends AppCompatActivity {

    private Toolbar mToolbar;	// Tool Bar

    /**
     * Held in a field so that the same instance onCreate registers can be passed to unregister in
     * onDestroy. SharedPreferences keeps only a weak reference to registered listeners, so this
     * field is also what keeps the listener reachable while the screen is open.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    /**
     * Mirrors the boolean preference key_screen_on. False, which is also the default when the key
     * is absent, clears FLAG_KEEP_SCREEN_ON on the window; true sets it. It is read once in
     * onCreate and read again by mListener on every preference change.
     */
    private Boolean screenOn = false; // Always ON during active activity

    /**
     * Calendar icon in the toolbar; its click listener opens datePickerDialog.
     */
    private ImageView calendar_toolbar;

    /**
     * Created in onCreate only when saved coordinates exist, and after the calendar icon's click
     * listener is set. The listener reads this field at click time, and by then onCreate has
     * finished and assigned it.
     */
    DatePickerDialog datePickerDialog; //Date Picker Dialog
    /**
     * Date read back from the DatePicker in onDateSet. month_picked is zero-based (0 for January),
     * as DatePicker reports it, and both the month-name switch and the day-of-year arithmetic rely
     * on that numbering.
     */
    private int year_picked;
    private int month_picked;
    private int day_picked;
    private String year_p_str, month_p_str, day_p_str;
    private TextView date_value_tv;
    /**
     * Days added to month_picked * 30 so that the sum lands on the day of the year for a 365-day
     * year. It is set by the chain of if statements in onDateSet, which between them cover every
     * month index from 0 to 11, so it is always assigned before use.
     */
    private int correction_month = 0;
    /**
     * Day of the year for the picked date, computed as month_picked * 30 + correction_month +
     * day_picked. It replaces today's value in date before the picked-day pass.
     */
    private int day_of_year_int;

    private String year, month, day, day_in_year_string;
    private String current_hours_str, current_min_str;
    /**
     * Clock and offset values, all in hours. current_time_double is hours plus minutes / 60, so
     * 14:45 gives 14.75. tZone_total_double is the raw +hhmm offset divided by 100; it is split
     * into tZone_hour_double and tZone_min_double, and their sum, timeZone_clock_double, is the
     * offset in decimal hours that the formulas use.
     */
    private Double current_time_double, day_in_year_double, tZone_hour_double, tZone_min_double, tZone_total_double, timeZone_clock_double, time_zone_print; // values of clock
    /**
     * latt and lonn hold the coordinate strings read from preferences before they are parsed into
     * lat and lon.
     */
    private String latt, lonn, timeZone_string, tZone_clock_string, time_zone_print_string, current_time_str;

    /**
     * Reduced with % 360 right after it is computed. For every date this screen builds, julianday
     * is above 2451545, so juliancentury is positive and the reduced value falls in the range 0 to
     * 360.
     */
    private double geomsunDEG; // Geometric Mean Longitude of the Sun [degrees]

    private String sunrise_hour_string, sunrise_minute_string;
    private String sunset_hour_string, sunset_minute_string;
    private String dayLength_h_string, dayLength_m_string, dayLength_total_string;
    private String solar_noon_hour_str;
    private String solar_noon_min_str;
    private String sun_declination_string;
    private String now_sun_elevation_string, now_sun_azimuth_string;
    /**
     * Formatted elevation text for each hour, with one decimal and a dot separator (Locale.US),
     * kept after it is displayed. The matching _double and _tv fields below use the same hour
     * numbering.
     */
    private String hour_0_elev_str, hour_1_elev_str, hour_2_elev_str, hour_3_elev_str, hour_4_elev_str, hour_5_elev_str, hour_6_elev_str, hour_7_elev_str, hour_8_elev_str,
            hour_9_elev_str, hour_10_elev_str, hour_11_elev_str, hour_12_elev_str, hour_13_elev_str, hour_14_elev_str, hour_15_elev_str, hour_16_elev_str, hour_17_elev_str,
            hour_18_elev_str, hour_19_elev_str, hour_20_elev_str, hour_21_elev_str, hour_22_elev_str, hour_23_elev_str;

    private String hour_0_azim_str, hour_1_azim_str, hour_2_azim_str, hour_3_azim_str, hour_4_azim_str, hour_5_azim_str, hour_6_azim_str, hour_7_azim_str, hour_8_azim_str,
            hour_9_azim_str, hour_10_azim_str, hour_11_azim_str, hour_12_azim_str, hour_13_azim_str, hour_14_azim_str, hour_15_azim_str, hour_16_azim_str, hour_17_azim_str,
            hour_18_azim_str, hour_19_azim_str, hour_20_azim_str, hour_21_azim_str, hour_22_azim_str, hour_23_azim_str;
    private String lat_saved;
    private String lon_saved;

    /**
     * Scratch results of the solar formula chain, shared by the current-minute pass and both
     * hourly loops. Each pass overwrites them in order, so any value read after a loop belongs to
     * that loop's last hour.
     */
    private double  geomanomDEG, //Geometric Mean Anomaly of the Sun [degrees]
            eccentearthorbit, //Eccentricity of Earth's Orbit [unitless]
            juliancentury,
            julianday,
            sunEq, // Sun Equation of Center [degrees]
            sunTrueDEG, // [degrees]
            sunTrueAnomDEG, // [degrees]
            sunRadVector,
            sunAppLongDEG, //Sun Apparent Longitude [degrees]
            meanEclipticDEG, // Mean Obliquity of Ecliptic [degrees]
            obliqCorrDEG, //Corrected Obliquity of Ecliptic [degrees]
            sunAtAscenDEG, // Sun Right Ascension [degrees]
            sunDeclinDEG, // Sun Declination [degrees]
            equOfTimeMinutes, // Equation of Time [minutes]
            hourAngleDEG, // [degrees]
            haSunrise, // [degrees]
            vary,
            sunAtAscenDEG1, sunAtAscenDEG2,
            solarNoon, // Solar Noon (LST)
            sunriseTime, // Sunrise Time (LST)
            sunsetTime, // Sunset Time (LST)
            sunlightDuration, // Sunlight Duration [min]
            testhour,
            solarElevationDEG,
            atmosphRefractonDEG, //Approx Atmospheric Refraction [degrees]
            solarElevCorrectedDEG, //Solar Elevation Corrected for Atm Refraction [degrees]
            sunAzimuth; // Sun Azimuth [degrees CW from north]
    private double solarZenithDEG; // Solar Zenith Angle [degrees]
    private double trueSolarTime; //True Solar Time (min from midnight)
    /**
     * date holds the day of the year plus the fixed constant added in onCreate and onDateSet
     * (40179 - 1); the Julian-day step then adds 2415018.5 and the time-of-day fraction on top of
     * it.
     */
    private double date, hour;
    /**
     * Coordinates in decimal degrees, parsed from the preference strings.
     */
    private Double lat;
    private Double lon;
    /**
     * UTC offset in decimal hours. It starts as the offset of the device's current date and is
     * replaced by the daylight-saving-adjusted value when a day is picked.
     */
    private Double timezone;
    private Double solar_noon_hour_d, solar_noon_min_d;
    /**
     * Corrected elevation for each hour as a number, before formatting; hour_n holds the value for
     * local clock hour n of the displayed day.
     */
    private Double hour_0_elev_double, hour_1_elev_double, hour_2_elev_double, hour_3_elev_double, hour_4_elev_double, hour_5_elev_double, hour_6_elev_double, hour_7_elev_double, hour_8_elev_double,
            hour_9_elev_double, hour_10_elev_double, hour_11_elev_double, hour_12_elev_double, hour_13_elev_double, hour_14_elev_double, hour_15_elev_double, hour_16_elev_double, hour_17_elev_double,
            hour_18_elev_double, hour_19_elev_double, hour_20_elev_double, hour_21_elev_double, hour_22_elev_double, hour_23_elev_double;

    private Double hour_0_azim_double, hour_1_azim_double, hour_2_azim_double, hour_3_azim_double, hour_4_azim_double, hour_5_azim_double, hour_6_azim_double, hour_7_azim_double, hour_8_azim_double,
            hour_9_azim_double, hour_10_azim_double, hour_11_azim_double, hour_12_azim_double, hour_13_azim_double, hour_14_azim_double, hour_15_azim_double, hour_16_azim_double, hour_17_azim_double,
            hour_18_azim_double, hour_19_azim_double, hour_20_azim_double, hour_21_azim_double, hour_22_azim_double, hour_23_azim_double;
    /**
     * Views bound in onCreate from sun_position_layout; the hour_n views form the 24-row table
     * that the loops fill.
     */
    private TextView current_time_tv, timeZone_tv, sunrise_time_tv, sunset_time_tv, dayLength_tv, solar_noon_tv, sun_declination_tv,
            now_sun_elevation_tv, hour_0_elev_tv, hour_1_elev_tv, hour_2_elev_tv, hour_3_elev_tv, hour_4_elev_tv, hour_5_elev_tv, hour_6_elev_tv, hour_7_elev_tv, hour_8_elev_tv,
            hour_9_elev_tv, hour_10_elev_tv, hour_11_elev_tv, hour_12_elev_tv, hour_13_elev_tv, hour_14_elev_tv, hour_15_elev_tv, hour_16_elev_tv, hour_17_elev_tv,
            hour_18_elev_tv, hour_19_elev_tv, hour_20_elev_tv, hour_21_elev_tv, hour_22_elev_tv, hour_23_elev_tv;
    private TextView hour_0_azim_tv, hour_1_azim_tv, hour_2_azim_tv, hour_3_azim_tv, hour_4_azim_tv, hour_5_azim_tv, hour_6_azim_tv, hour_7_azim_tv, hour_8_azim_tv,
            hour_9_azim_tv, hour_10_azim_tv, hour_11_azim_tv, hour_12_azim_tv, hour_13_azim_tv, hour_14_azim_tv, hour_15_azim_tv, hour_16_azim_tv, hour_17_azim_tv,
            hour_18_azim_tv, hour_19_azim_tv, hour_20_azim_tv, hour_21_azim_tv, hour_22_azim_tv, hour_23_azim_tv;
    private TextView now_sun_azimuth_tv;
    private Double now_sun_elevation_double;
    private Double now_sun_azimuth_double;
    private Double sunrise_hour_double, sunrise_minute_double;
    private Double sunset_hour_double, sunset_minute_double;
    private Double sunrise_time_double;
    private Double dayLength_h_double, dayLength_m_double;
    private Double sun_declination_double;
    private double irradiation_1h;
    /**
     * Whole hours added to the current offset (when the picked date has a positive DST_OFFSET) or
     * taken from it (otherwise) in onDateSet: 1 when the picked date and today differ in daylight
     * saving, and 0 when they agree.
     */
    private int tz_dst_corr_int;
    /**
     * Whether the default time zone is in daylight time at the moment the date is picked, which
     * the code compares against the picked date's daylight saving.
     */
    private Boolean tz_dst_checker = false;
    /**
     * Log tag used for consent request and form errors.
     */
    private static final String TAG = "OptimizationActivity";
    /**
     * Set in requestConsentForm and read again inside the form callback, so it must be assigned
     * before requestConsentInfoUpdate is called.
     */
    private com.google.android.ump.ConsentInformation consentInformation;
    /**
     * Starts false and turns true on the first initializeMobileAdsSdk call; getAndSet makes every
     * later call, whether from the callback or from the direct check, return early.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Banner view, looked up only when ads are initialized.
     */
    private AdView mAdView;

    /**
     * Order matters here. setContentView must come before the findViewById calls, the time-zone
     * label needs timeZone_tv, and the calculation branch needs lat, lon, timezone and date set
     * before the first Julian-day line. If no coordinates are saved, only the date and zone labels
     * are filled and a toast asks the user to mark a location. In that case no click listener or
     * date picker is created, so tapping the calendar icon does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sun_position_layout);

        // Starts the consent flow first. Its callbacks may run later, and the ad view is looked up
        // inside initializeMobileAdsSdk, so setContentView above has already supplied that view.
        requestConsentForm();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        screenOn = preferences.getBoolean("key_screen_on", false);

        // Applies the saved choice once at start; mListener repeats the same two-way branch
        // whenever preferences change while the screen is open.
        if (!screenOn) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // The listener ignores which key changed and re-reads key_screen_on on every
                // change, so edits to unrelated preferences also reapply the flag.
                screenOn = sharedPreferences.getBoolean("key_screen_on", false);
                // Writes the value just read back under the same key with apply, which stores it
                // asynchronously.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_screen_on", screenOn);
                editor.apply();

                if (!screenOn) {
                    // Uses SunPosition.this because inside the anonymous listener class, this
                    // refers to the listener rather than the activity.
                    SunPosition.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else {
                    SunPosition.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        };
        // Registered on the default preferences, the same store read above; it is unregistered in
        // onDestroy.
        preferences.registerOnSharedPreferenceChangeListener(mListener);

        // These ids belong to sun_position_layout, set above; they are bound before any
        // calculation writes text into them.
        date_value_tv = findViewById(R.id.date_value);
        timeZone_tv = findViewById(R.id.timezone_value);
        sunrise_time_tv = findViewById(R.id.sunrise_value);
        sunset_time_tv = findViewById(R.id.sunset_value);
        dayLength_tv = findViewById(R.id.dayLength_value);
        solar_noon_tv = findViewById(R.id.solarNoon_value);
        sun_declination_tv = findViewById(R.id.declination_value);
        current_time_tv = findViewById(R.id.current_time);
        calendar_toolbar = findViewById(R.id.calendar_toolbar);
        now_sun_elevation_tv = findViewById(R.id.now_sun_elevation);
        now_sun_azimuth_tv = findViewById(R.id.now_sun_azimuth);

        // Row n of the table is the elevation view for hour n. The loops pick the view by
        // (int)testhour, so each row's id must match its hour.
        hour_0_elev_tv = findViewById(R.id.hour_0_elevation);
        hour_1_elev_tv = findViewById(R.id.hour_1_elevation);
        hour_2_elev_tv = findViewById(R.id.hour_2_elevation);
        hour_3_elev_tv = findViewById(R.id.hour_3_elevation);
        hour_4_elev_tv = findViewById(R.id.hour_4_elevation);
        hour_5_elev_tv = findViewById(R.id.hour_5_elevation);
        hour_6_elev_tv = findViewById(R.id.hour_6_elevation);
        hour_7_elev_tv = findViewById(R.id.hour_7_elevation);
        hour_8_elev_tv = findViewById(R.id.hour_8_elevation);
        hour_9_elev_tv = findViewById(R.id.hour_9_elevation);
        hour_10_elev_tv = findViewById(R.id.hour_10_elevation);
        hour_11_elev_tv = findViewById(R.id.hour_11_elevation);
        hour_12_elev_tv = findViewById(R.id.hour_12_elevation);
        hour_13_elev_tv = findViewById(R.id.hour_13_elevation);
        hour_14_elev_tv = findViewById(R.id.hour_14_elevation);
        hour_15_elev_tv = findViewById(R.id.hour_15_elevation);
        hour_16_elev_tv = findViewById(R.id.hour_16_elevation);
        hour_17_elev_tv = findViewById(R.id.hour_17_elevation);
        hour_18_elev_tv = findViewById(R.id.hour_18_elevation);
        hour_19_elev_tv = findViewById(R.id.hour_19_elevation);
        hour_20_elev_tv = findViewById(R.id.hour_20_elevation);
        hour_21_elev_tv = findViewById(R.id.hour_21_elevation);
        hour_22_elev_tv = findViewById(R.id.hour_22_elevation);
        hour_23_elev_tv = findViewById(R.id.hour_23_elevation);

        hour_0_azim_tv = findViewById(R.id.hour_0_azimuth);
        hour_1_azim_tv = findViewById(R.id.hour_1_azimuth);
        hour_2_azim_tv = findViewById(R.id.hour_2_azimuth);
        hour_3_azim_tv = findViewById(R.id.hour_3_azimuth);
        hour_4_azim_tv = findViewById(R.id.hour_4_azimuth);
        hour_5_azim_tv = findViewById(R.id.hour_5_azimuth);
        hour_6_azim_tv = findViewById(R.id.hour_6_azimuth);
        hour_7_azim_tv = findViewById(R.id.hour_7_azimuth);
        hour_8_azim_tv = findViewById(R.id.hour_8_azimuth);
        hour_9_azim_tv = findViewById(R.id.hour_9_azimuth);
        hour_10_azim_tv = findViewById(R.id.hour_10_azimuth);
        hour_11_azim_tv = findViewById(R.id.hour_11_azimuth);
        hour_12_azim_tv = findViewById(R.id.hour_12_azimuth);
        hour_13_azim_tv = findViewById(R.id.hour_13_azimuth);
        hour_14_azim_tv = findViewById(R.id.hour_14_azimuth);
        hour_15_azim_tv = findViewById(R.id.hour_15_azimuth);
        hour_16_azim_tv = findViewById(R.id.hour_16_azimuth);
        hour_17_azim_tv = findViewById(R.id.hour_17_azimuth);
        hour_18_azim_tv = findViewById(R.id.hour_18_azimuth);
        hour_19_azim_tv = findViewById(R.id.hour_19_azimuth);
        hour_20_azim_tv = findViewById(R.id.hour_20_azimuth);
        hour_21_azim_tv = findViewById(R.id.hour_21_azimuth);
        hour_22_azim_tv = findViewById(R.id.hour_22_azimuth);
        hour_23_azim_tv = findViewById(R.id.hour_23_azimuth);

        mToolbar = findViewById(R.id.toolbar_sunposition);
        setSupportActionBar(mToolbar);
        // getSupportActionBar can return null, so the back arrow is enabled only when an action
        // bar exists.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Today's date as shown on screen, using the device locale: year, full month name and a
        // two-digit day, so day 7 of a month shows as 07.
        Date curr_date = new Date();
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy", Locale.getDefault());
        year = formatter_year.format(curr_date);

        SimpleDateFormat formatter_month = new SimpleDateFormat("MMMM", Locale.getDefault());
        month = formatter_month.format(curr_date);

        SimpleDateFormat formatter_day = new SimpleDateFormat("dd", Locale.getDefault());
        day = formatter_day.format(curr_date);

        // "D" is the day of the year (1 for January 1) and is the only date part the solar
        // calculation uses. It and "Z" are parsed as numbers, so they take ASCII digits (Locale.US).
        SimpleDateFormat formatter_day_in_year = new SimpleDateFormat("D", Locale.US);
        day_in_year_string = formatter_day_in_year.format(curr_date);

        // Label built as month, day, comma, year; onDateSet rebuilds it in the same order but with
        // English month names.
        date_value_tv.setText(month + " " + day + ", " + year);

        SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.US);
        timeZone_string = dateFormat.format(curr_date);
        // Example: "+0530" gives 530 / 100 = 5.3, whole hours 5, then 0.3 * 100 / 60 = 0.5
        // minutes-as-hours, so timeZone_clock_double is 5.5. Whole hours are taken toward zero so
        // the minutes keep the offset's sign: "-0330" gives -3 - 0.5 = -3.5.
        tZone_total_double = Double.parseDouble(timeZone_string) / 100;
        tZone_hour_double = tZone_total_double < 0 ? Math.ceil(tZone_total_double) : Math.floor(tZone_total_double);
        tZone_min_double = (tZone_total_double - tZone_hour_double) * 100 / 60;
        timeZone_clock_double = tZone_hour_double + tZone_min_double;
        // Holds the minutes part of the offset (30 for "+0530" and "-0330") for display only.
        time_zone_print = Math.abs(tZone_total_double - tZone_hour_double) * 100;

        // The hour part is printed with no decimals. A negative offset already carries its minus
        // sign from the format, so only the positive branch adds '+'. For '+0530', time_zone_print
        // comes out at about 29.99999, '%.0f' rounds it to 30, and the label reads 'GMT +5:30'.
        tZone_clock_string = String.format(Locale.US, "%.0f", tZone_hour_double);
        time_zone_print_string = String.format(Locale.US,"%.0f", time_zone_print);
        // A zero minute part would print as '0', so it is replaced by '00'; '+0100' then reads
        // 'GMT +1:00'.
        if (time_zone_print == 0){
            time_zone_print_string = "00";
        }
        if (timeZone_clock_double < 0){
            timeZone_tv.setText("GMT " + tZone_clock_string + ":" + time_zone_print_string);
        }
        else {
            timeZone_tv.setText("GMT +" + tZone_clock_string + ":" + time_zone_print_string);
        }

        // Coordinates are stored as strings under my_latitude and my_longitude; getString returns
        // null for a key that has never been written.
        SharedPreferences settings_lat_lon = PreferenceManager.getDefaultSharedPreferences(this);
        /* if coordinates during actual first run to avoid null pointer exception */
        lat_saved = settings_lat_lon.getString("my_latitude",null);
        lon_saved = settings_lat_lon.getString("my_longitude", null);

        // All of the calculation, the table, the daily figures and the date picker depend on this
        // branch. parseDouble below needs each string to hold a decimal number.
        if ((lat_saved != null) || (lon_saved != null)) {
            latt = lat_saved;
            lonn = lon_saved;
            lat = Double.parseDouble(latt);
            lon = Double.parseDouble(lonn);

            // The formulas start with the offset of today's date; onDateSet replaces it when a day
            // is picked.
            timezone = timeZone_clock_double;
            // 'D' gives the day of the year, for example 45. date then becomes 45 + 40179 - 1 =
            // 40223, and the Julian-day line adds 2415018.5 and the time-of-day fraction on top.
            date = day_in_year_double = (Double.parseDouble(day_in_year_string));
            date = date + 40179 - 1;


            // Current local clock time from the default Calendar. It is shown as HH:MM and used as
            // the hour for the single current-position pass.
            Calendar c = Calendar.getInstance();
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            current_hours_str = String.valueOf(hours);
            current_min_str = String.valueOf(minutes);
            // Pads both parts to two digits, so 9:05 shows as '09:05'. The sunrise, sunset and
            // noon labels further down use an unpadded hour instead.
            if (hours < 10) {
                current_hours_str = "0" + current_hours_str;
            }
            if (minutes < 10) {
                 current_min_str = "0" + current_min_str;
            }
            current_time_str = current_hours_str + ":" + current_min_str;
            current_time_tv.setText(current_time_str);
            // testhour is the hour value every formula below reads. Here it carries the current
            // time with fractional minutes, so 14:45 gives 14.75. It is reset to 0 before the
            // hourly loop.
            testhour = current_time_double = (hours + minutes / 60.0);
            // Turns local time into a day count at UTC: testhour / 24 is the fraction of the local
            // day, and timezone / 24 moves it back to UTC. At 14.75 local with offset 2, the
            // fraction added is (14.75 - 2) / 24 = 0.53125.
            julianday = date + 2415018.5 + (testhour) / 24 - timezone / 24;
            // Time in centuries of 36525 days, counted from day number 2451545. Every later term
            // is a polynomial or trig function of this value.
            juliancentury = (julianday - 2451545) / 36525;
            geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)); // Geometric Mean Longitude of the Sun [degrees]
            geomsunDEG = geomsunDEG % 360;
            geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury); //Geometric Mean Anomaly of the Sun [degrees]
             eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury); //Eccentricity of Earth's Orbit [unitless]
            // Equation of centre, a three-term sine series in the mean anomaly. The next two lines
            // add it to the mean longitude and the mean anomaly to give the true longitude and the
            // true anomaly.
            sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289; //Sun Equation of Center [degrees]
            sunTrueDEG = geomsunDEG + sunEq; // [degrees]
            sunTrueAnomDEG = geomanomDEG + sunEq; // [degrees]
            sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
            // Apparent longitude subtracts a fixed 0.00569 and a term in sin(125.04 - 1934.136 *
            // juliancentury). The same angle also corrects the obliquity two lines below, so both
            // use one argument.
            sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Sun Apparent Longitude [degrees]
            meanEclipticDEG = 23 + (26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60)) / 60; // Mean Obliquity of Ecliptic [degrees]
            obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Corrected Obliquity of Ecliptic [degrees]
            // Right ascension uses atan2 on the cosine and sine parts, so the angle stays in the
            // right quadrant over the whole year.
            sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
            sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
            sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
            // Declination, from the corrected obliquity and the apparent longitude. It feeds the
            // sunrise hour angle, the zenith and the azimuth, and its value after the hourly loop
            // is what the declination label shows.
            sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)))); // Sun Declination [degrees]
            // vary is tan squared of half the obliquity; it is used only in the equation of time
            // below.
            vary = Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2));
            // The bracket is in radians. toDegrees and then * 4 turn it into minutes of time,
            // because the sun moves one degree every 4 minutes.
            equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG))) * 4; //Equation of Time [minutes]
            // Hour angle of sunrise for a zenith of 90.833 degrees. When the argument of acos
            // falls outside -1 to 1, as in polar day or night, acos returns NaN. That NaN flows
            // into sunrise, sunset and day length, and the display replaces it with '--'.
            haSunrise = (Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))))); // [degrees]
            // Solar noon as a fraction of a local day: 720 minutes, minus 4 minutes per degree of
            // longitude, minus the equation of time, plus the offset in minutes. With lon 15, an
            // equation of time of -4.5 and offset 1, this is (720 - 60 + 4.5 + 60) / 1440, which
            // the display shows as 12:04.
            solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440; // Solar Noon (LST)
            // Sunrise and sunset lie haSunrise * 4 minutes before and after solar noon. With
            // haSunrise 90 and noon at 720 minutes, sunrise is 360 / 1440 = 0.25 of the day, shown
            // as 6:00.
            sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440; // Sunrise Time (LST)
            sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440; // Sunset Time (LST)
            // Day length in minutes is twice the sunrise hour angle at 4 minutes per degree, so
            // haSunrise 95.625 gives 765 minutes, shown as 12:45.
            sunlightDuration = 8 * haSunrise; // Sunlight Duration [min]
            // True solar time in minutes, built from the hour (testhour * 60), the equation of
            // time, 4 minutes per degree of longitude and the offset. Java's % keeps the sign of
            // its left operand, so the result can be negative and lies between -1440 and 1440.
            trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
            // Converts minutes to an hour angle in degrees that is 0 at solar noon and positive in
            // the afternoon. 720 gives 0 and 900 gives 45. A negative -60, the same time as 1380,
            // gives -15 + 180 = 165, which matches 1380 / 4 - 180 = 165.
            if (trueSolarTime / 4 < 0) {
                hourAngleDEG = trueSolarTime / 4 + 180; // [degrees]
            } else {
                hourAngleDEG = trueSolarTime / 4 - 180; // [degrees]
            }
            // Zenith angle from the spherical cosine rule on latitude, declination and hour angle;
            // the elevation on the next line is its complement.
            solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG)))); // Solar Zenith Angle [degrees]
            solarElevationDEG = (90 - solarZenithDEG); // Solar Elevation Angle [degrees]
            // Refraction is computed in arc-seconds by elevation band and divided by 3600 to give
            // degrees. It is 0 above 85. At 45 the first formula gives 58.030086 / 3600, about
            // 0.0161. At 2 the polynomial gives 1021.256 / 3600, about 0.284. At -10 the last
            // branch gives about 117.8 / 3600, about 0.033.
            if (solarElevationDEG > 85) {
                atmosphRefractonDEG = 0;
            } else if (solarElevationDEG > 5) {
                atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3)) + 0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5))) / 3600;
            } else if (solarElevationDEG > -0.575) {
                atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
            } else {
                atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
            }
            solarElevCorrectedDEG = (solarElevationDEG + atmosphRefractonDEG); //Solar Elevation Corrected for Atm Refraction [degrees]
            // Azimuth in degrees clockwise from north; the afternoon branch adds the acos term to
            // 180, the morning branch subtracts it from 540, and % 360 wraps the result. At
            // latitude 45, declination 0 and zenith 45, the acos argument is 0.5 / 0.5 = 1, giving
            // 0, so a zero hour angle yields 540 % 360 = 180.
            if (hourAngleDEG > 0) {
                sunAzimuth = ((Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))+ 180) % 360); // Sun Azimuth [degrees CW from north]
            } else {
                sunAzimuth = ((540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360); // Sun Azimuth [degrees CW from north]
            }

            // Current reading: corrected elevation and azimuth for the current minute, with one
            // decimal and a degree sign. onDateSet never touches these two labels, so they keep
            // today's values after a day is picked.
            now_sun_elevation_double = solarElevCorrectedDEG;
            now_sun_elevation_string = String.format(Locale.US,"%.1f",now_sun_elevation_double);
            now_sun_elevation_tv.setText(now_sun_elevation_string + "\u00b0");

            now_sun_azimuth_double = sunAzimuth;
            now_sun_azimuth_string = String.format(Locale.US,"%.1f",now_sun_azimuth_double);
            now_sun_azimuth_tv.setText(now_sun_azimuth_string + "\u00b0");
            // Reset so the loop starts at hour 0; without it the first row would use the current
            // minute and every row after it would be offset.
            testhour = 0;

            // Elevation and azimuth for every full hour of the day
            while (testhour <= 23) {
                // Each pass rebuilds the whole chain from the Julian day, because the day fraction
                // testhour / 24 shifts the sun's longitude, declination and equation of time
                // slightly from hour to hour.
                julianday = date + 2415018.5 + (testhour) / 24 - timezone / 24;
                juliancentury = (julianday - 2451545) / 36525;
                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)); // Geometric Mean Longitude of the Sun [degrees]
                geomsunDEG = geomsunDEG % 360;
                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury); //Geometric Mean Anomaly of the Sun [degrees]
                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury); //Eccentricity of Earth's Orbit [unitless]
                sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289; //Sun Equation of Center [degrees]
                sunTrueDEG = geomsunDEG + sunEq; // [degrees]
                sunTrueAnomDEG = geomanomDEG + sunEq; // [degrees]
                sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Sun Apparent Longitude [degrees]
                meanEclipticDEG = 23 + (26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60)) / 60; // Mean Obliquity of Ecliptic [degrees]
                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Corrected Obliquity of Ecliptic [degrees]
                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)))); // Sun Declination [degrees]
                vary = Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2));
                equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG))) * 4; //Equation of Time [minutes]
                // This value changes slightly from hour to hour; the one left by the hour 23 pass
                // is what the sunrise, sunset and day-length labels use.
                haSunrise = (Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))))); // [degrees]
                solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440; // Solar Noon (LST)
                sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440; // Sunrise Time (LST)
                sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440; // Sunset Time (LST)
                sunlightDuration = 8 * haSunrise; // Sunlight Duration [min]
                // testhour is a whole hour here, so the true solar time moves in 60-minute steps
                // and the hour angle in 15-degree steps from row to row.
                trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
                if (trueSolarTime / 4 < 0) {
                    hourAngleDEG = trueSolarTime / 4 + 180; // [degrees]
                } else {
                    hourAngleDEG = trueSolarTime / 4 - 180; // [degrees]
                }
                solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG)))); // Solar Zenith Angle [degrees]
                solarElevationDEG = (90 - solarZenithDEG); // Solar Elevation Angle [degrees]
                if (solarElevationDEG > 85) {
                    atmosphRefractonDEG = 0;
                } else if (solarElevationDEG > 5) {
                    atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3)) + 0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5))) / 3600;
                } else if (solarElevationDEG > -0.575) {
                    atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                } else {
                    atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
                }
                solarElevCorrectedDEG = (solarElevationDEG + atmosphRefractonDEG); //Solar Elevation Corrected for Atm Refraction [degrees]
                if (hourAngleDEG > 0) {
                    sunAzimuth = ((Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))+180) % 360 ); // Sun Azimuth [degrees CW from north]
                } else {
                    sunAzimuth = ((540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360); // Sun Azimuth [degrees CW from north]
                }

                // There is no break before case 23's, so each iteration writes its values into its
                // own row and into every later row, and later iterations overwrite those rows in
                // turn. The loop must keep running upward from 0 to 23 so that each row ends with
                // its own hour.
                switch ((int)testhour) {
                    case 0:

                        hour_0_elev_double = solarElevCorrectedDEG;
                        hour_0_elev_str = String.format(Locale.US,"%.1f",hour_0_elev_double);
                        hour_0_elev_tv.setText(hour_0_elev_str + "\u00b0");

                        hour_0_azim_double = sunAzimuth;
                        hour_0_azim_str = String.format(Locale.US,"%.1f",hour_0_azim_double);
                        hour_0_azim_tv.setText(hour_0_azim_str + "\u00b0");

                    case 1:

                        hour_1_elev_double = solarElevCorrectedDEG;
                        hour_1_elev_str = String.format(Locale.US,"%.1f",hour_1_elev_double);
                        hour_1_elev_tv.setText(hour_1_elev_str + "\u00b0");

                        hour_1_azim_double = sunAzimuth;
                        hour_1_azim_str = String.format(Locale.US,"%.1f",hour_1_azim_double);
                        hour_1_azim_tv.setText(hour_1_azim_str + "\u00b0");

                    case 2:

                        hour_2_elev_double = solarElevCorrectedDEG;
                        hour_2_elev_str = String.format(Locale.US,"%.1f",hour_2_elev_double);
                        hour_2_elev_tv.setText(hour_2_elev_str + "\u00b0");

                        hour_2_azim_double = sunAzimuth;
                        hour_2_azim_str = String.format(Locale.US,"%.1f",hour_2_azim_double);
                        hour_2_azim_tv.setText(hour_2_azim_str + "\u00b0");

                    case 3:

                        hour_3_elev_double = solarElevCorrectedDEG;
                        hour_3_elev_str = String.format(Locale.US,"%.1f",hour_3_elev_double);
                        hour_3_elev_tv.setText(hour_3_elev_str + "\u00b0");

                        hour_3_azim_double = sunAzimuth;
                        hour_3_azim_str = String.format(Locale.US,"%.1f",hour_3_azim_double);
                        hour_3_azim_tv.setText(hour_3_azim_str + "\u00b0");

                    case 4:

                        hour_4_elev_double = solarElevCorrectedDEG;
                        hour_4_elev_str = String.format(Locale.US,"%.1f",hour_4_elev_double);
                        hour_4_elev_tv.setText(hour_4_elev_str + "\u00b0");

                        hour_4_azim_double = sunAzimuth;
                        hour_4_azim_str = String.format(Locale.US,"%.1f",hour_4_azim_double);
                        hour_4_azim_tv.setText(hour_4_azim_str + "\u00b0");

                    case 5:

                        hour_5_elev_double = solarElevCorrectedDEG;
                        hour_5_elev_str = String.format(Locale.US,"%.1f",hour_5_elev_double);
                        hour_5_elev_tv.setText(hour_5_elev_str + "\u00b0");

                        hour_5_azim_double = sunAzimuth;
                        hour_5_azim_str = String.format(Locale.US,"%.1f",hour_5_azim_double);
                        hour_5_azim_tv.setText(hour_5_azim_str + "\u00b0");

                    case 6:

                        hour_6_elev_double = solarElevCorrectedDEG;
                        hour_6_elev_str = String.format(Locale.US,"%.1f",hour_6_elev_double);
                        hour_6_elev_tv.setText(hour_6_elev_str + "\u00b0");

                        hour_6_azim_double = sunAzimuth;
                        hour_6_azim_str = String.format(Locale.US,"%.1f",hour_6_azim_double);
                        hour_6_azim_tv.setText(hour_6_azim_str + "\u00b0");

                    case 7:

                        hour_7_elev_double = solarElevCorrectedDEG;
                        hour_7_elev_str = String.format(Locale.US,"%.1f",hour_7_elev_double);
                        hour_7_elev_tv.setText(hour_7_elev_str + "\u00b0");

                        hour_7_azim_double = sunAzimuth;
                        hour_7_azim_str = String.format(Locale.US,"%.1f",hour_7_azim_double);
                        hour_7_azim_tv.setText(hour_7_azim_str + "\u00b0");

                    case 8:

                        hour_8_elev_double = solarElevCorrectedDEG;
                        hour_8_elev_str = String.format(Locale.US,"%.1f",hour_8_elev_double);
                        hour_8_elev_tv.setText(hour_8_elev_str + "\u00b0");

                        hour_8_azim_double = sunAzimuth;
                        hour_8_azim_str = String.format(Locale.US,"%.1f",hour_8_azim_double);
                        hour_8_azim_tv.setText(hour_8_azim_str + "\u00b0");

                    case 9:

                        hour_9_elev_double = solarElevCorrectedDEG;
                        hour_9_elev_str = String.format(Locale.US,"%.1f",hour_9_elev_double);
                        hour_9_elev_tv.setText(hour_9_elev_str + "\u00b0");

                        hour_9_azim_double = sunAzimuth;
                        hour_9_azim_str = String.format(Locale.US,"%.1f",hour_9_azim_double);
                        hour_9_azim_tv.setText(hour_9_azim_str + "\u00b0");

                    case 10:

                        hour_10_elev_double = solarElevCorrectedDEG;
                        hour_10_elev_str = String.format(Locale.US,"%.1f",hour_10_elev_double);
                        hour_10_elev_tv.setText(hour_10_elev_str + "\u00b0");

                        hour_10_azim_double = sunAzimuth;
                        hour_10_azim_str = String.format(Locale.US,"%.1f",hour_10_azim_double);
                        hour_10_azim_tv.setText(hour_10_azim_str + "\u00b0");

                    case 11:

                        hour_11_elev_double = solarElevCorrectedDEG;
                        hour_11_elev_str = String.format(Locale.US,"%.1f",hour_11_elev_double);
                        hour_11_elev_tv.setText(hour_11_elev_str + "\u00b0");

                        hour_11_azim_double = sunAzimuth;
                        hour_11_azim_str = String.format(Locale.US,"%.1f",hour_11_azim_double);
                        hour_11_azim_tv.setText(hour_11_azim_str + "\u00b0");

                    case 12:

                        hour_12_elev_double = solarElevCorrectedDEG;
                        hour_12_elev_str = String.format(Locale.US,"%.1f",hour_12_elev_double);
                        hour_12_elev_tv.setText(hour_12_elev_str + "\u00b0");

                        hour_12_azim_double = sunAzimuth;
                        hour_12_azim_str = String.format(Locale.US,"%.1f",hour_12_azim_double);
                        hour_12_azim_tv.setText(hour_12_azim_str + "\u00b0");

                    case 13:

                        hour_13_elev_double = solarElevCorrectedDEG;
                        hour_13_elev_str = String.format(Locale.US,"%.1f",hour_13_elev_double);
                        hour_13_elev_tv.setText(hour_13_elev_str + "\u00b0");

                        hour_13_azim_double = sunAzimuth;
                        hour_13_azim_str = String.format(Locale.US,"%.1f",hour_13_azim_double);
                        hour_13_azim_tv.setText(hour_13_azim_str + "\u00b0");

                    case 14:

                        hour_14_elev_double = solarElevCorrectedDEG;
                        hour_14_elev_str = String.format(Locale.US,"%.1f",hour_14_elev_double);
                        hour_14_elev_tv.setText(hour_14_elev_str + "\u00b0");

                        hour_14_azim_double = sunAzimuth;
                        hour_14_azim_str = String.format(Locale.US,"%.1f",hour_14_azim_double);
                        hour_14_azim_tv.setText(hour_14_azim_str + "\u00b0");

                    case 15:

                        hour_15_elev_double = solarElevCorrectedDEG;
                        hour_15_elev_str = String.format(Locale.US,"%.1f",hour_15_elev_double);
                        hour_15_elev_tv.setText(hour_15_elev_str + "\u00b0");

                        hour_15_azim_double = sunAzimuth;
                        hour_15_azim_str = String.format(Locale.US,"%.1f",hour_15_azim_double);
                        hour_15_azim_tv.setText(hour_15_azim_str + "\u00b0");

                    case 16:

                        hour_16_elev_double = solarElevCorrectedDEG;
                        hour_16_elev_str = String.format(Locale.US,"%.1f",hour_16_elev_double);
                        hour_16_elev_tv.setText(hour_16_elev_str + "\u00b0");

                        hour_16_azim_double = sunAzimuth;
                        hour_16_azim_str = String.format(Locale.US,"%.1f",hour_16_azim_double);
                        hour_16_azim_tv.setText(hour_16_azim_str + "\u00b0");

                    case 17:

                        hour_17_elev_double = solarElevCorrectedDEG;
                        hour_17_elev_str = String.format(Locale.US,"%.1f",hour_17_elev_double);
                        hour_17_elev_tv.setText(hour_17_elev_str + "\u00b0");

                        hour_17_azim_double = sunAzimuth;
                        hour_17_azim_str = String.format(Locale.US,"%.1f",hour_17_azim_double);
                        hour_17_azim_tv.setText(hour_17_azim_str + "\u00b0");

                    case 18:

                        hour_18_elev_double = solarElevCorrectedDEG;
                        hour_18_elev_str = String.format(Locale.US,"%.1f",hour_18_elev_double);
                        hour_18_elev_tv.setText(hour_18_elev_str + "\u00b0");

                        hour_18_azim_double = sunAzimuth;
                        hour_18_azim_str = String.format(Locale.US,"%.1f",hour_18_azim_double);
                        hour_18_azim_tv.setText(hour_18_azim_str + "\u00b0");

                    case 19:

                        hour_19_elev_double = solarElevCorrectedDEG;
                        hour_19_elev_str = String.format(Locale.US,"%.1f",hour_19_elev_double);
                        hour_19_elev_tv.setText(hour_19_elev_str + "\u00b0");

                        hour_19_azim_double = sunAzimuth;
                        hour_19_azim_str = String.format(Locale.US,"%.1f",hour_19_azim_double);
                        hour_19_azim_tv.setText(hour_19_azim_str + "\u00b0");

                    case 20:

                        hour_20_elev_double = solarElevCorrectedDEG;
                        hour_20_elev_str = String.format(Locale.US,"%.1f",hour_20_elev_double);
                        hour_20_elev_tv.setText(hour_20_elev_str + "\u00b0");

                        hour_20_azim_double = sunAzimuth;
                        hour_20_azim_str = String.format(Locale.US,"%.1f",hour_20_azim_double);
                        hour_20_azim_tv.setText(hour_20_azim_str + "\u00b0");

                    case 21:

                        hour_21_elev_double = solarElevCorrectedDEG;
                        hour_21_elev_str = String.format(Locale.US,"%.1f",hour_21_elev_double);
                        hour_21_elev_tv.setText(hour_21_elev_str + "\u00b0");

                        hour_21_azim_double = sunAzimuth;
                        hour_21_azim_str = String.format(Locale.US,"%.1f",hour_21_azim_double);
                        hour_21_azim_tv.setText(hour_21_azim_str + "\u00b0");

                    case 22:

                        hour_22_elev_double = solarElevCorrectedDEG;
                        hour_22_elev_str = String.format(Locale.US,"%.1f",hour_22_elev_double);
                        hour_22_elev_tv.setText(hour_22_elev_str + "\u00b0");

                        hour_22_azim_double = sunAzimuth;
                        hour_22_azim_str = String.format(Locale.US,"%.1f",hour_22_azim_double);
                        hour_22_azim_tv.setText(hour_22_azim_str + "\u00b0");

                    case 23:

                        hour_23_elev_double = solarElevCorrectedDEG;
                        hour_23_elev_str = String.format(Locale.US,"%.1f",hour_23_elev_double);
                        hour_23_elev_tv.setText(hour_23_elev_str + "\u00b0");

                        hour_23_azim_double = sunAzimuth;
                        hour_23_azim_str = String.format(Locale.US,"%.1f",hour_23_azim_double);
                        hour_23_azim_tv.setText(hour_23_azim_str + "\u00b0");

                    // The only exit from the switch; every case reaches it by falling through the
                    // cases after it.
                    break;
                }
                // Whole-hour step: the loop makes 24 passes, with testhour running from 0 to 23,
                // and exits once testhour reaches 24.
                testhour = testhour + 1;
            }

            // The daily figures come from the scratch fields as the hour 23 pass left them.
            // sunriseTime * 24 is split into whole hours and floored minutes, so 0.25 gives 6 and
            // 0, shown as '6:00'.
            sunrise_hour_double = Math.floor(sunriseTime * 24);
            sunrise_minute_double = Math.floor((sunriseTime * 24 - sunrise_hour_double) * 60);
            sunrise_hour_string = String.format(Locale.US,"%.0f",sunrise_hour_double);
            sunrise_minute_string = String.format(Locale.US,"%.0f",sunrise_minute_double);
            // String.format renders NaN as 'NaN', so a NaN hour string marks a day with no
            // sunrise, and both parts become '--'. The NaN minute fails the < 10 test, so the
            // label reads '--:--'.
            if (sunrise_hour_string.equals("NaN")){
                sunrise_hour_string = "--";
                sunrise_minute_string = "--";
            }

            // Pads the minute to two digits; the hour is never padded.
            if (sunrise_minute_double < 10) {
                sunrise_time_tv.setText(sunrise_hour_string + ":0" + sunrise_minute_string);
            }
            else{
                sunrise_time_tv.setText(sunrise_hour_string + ":" + sunrise_minute_string);
            }

            // Same split as sunrise; NaN from a polar day or night shows as '--:--'.
            sunset_hour_double = Math.floor(sunsetTime * 24);
            sunset_minute_double = Math.floor((sunsetTime * 24 - sunset_hour_double) * 60);
            sunset_hour_string = String.format(Locale.US,"%.0f",sunset_hour_double);
            sunset_minute_string = String.format(Locale.US,"%.0f",sunset_minute_double);
            if (sunset_hour_string.equals("NaN")){
                sunset_hour_string = "--";
                sunset_minute_string = "--";
            }

            if (sunset_minute_double < 10) {
                sunset_time_tv.setText(sunset_hour_string + ":0" + sunset_minute_string);
            }
            else{
                sunset_time_tv.setText(sunset_hour_string + ":" + sunset_minute_string);
            }

            // Converts day length from minutes to hours and minutes, so 765 gives 12 and 45, shown
            // as '12:45'.
            dayLength_h_double = Math.floor(sunlightDuration / 60);
            dayLength_m_double = Math.floor((sunlightDuration / 60 - dayLength_h_double) * 60);
            dayLength_h_string = String.format(Locale.US,"%.0f",dayLength_h_double);
            dayLength_m_string = String.format(Locale.US,"%.0f",dayLength_m_double);
            if (dayLength_h_string.equals("NaN")){
                dayLength_h_string = "--";
                dayLength_m_string = "--";
            }

            if (dayLength_m_double < 10) {
                dayLength_tv.setText(dayLength_h_string + ":0" + dayLength_m_string);
            }
            else{
                dayLength_tv.setText(dayLength_h_string + ":" + dayLength_m_string);
            }

            // Solar noon has no NaN check; its formula uses no acos, so it gives a number whenever
            // lon, the offset and the equation of time are finite.
            solar_noon_hour_d = Math.floor(solarNoon * 24);
            solar_noon_min_d = Math.floor((solarNoon * 24 - solar_noon_hour_d) * 60);
            solar_noon_hour_str = String.format(Locale.US,"%.0f",solar_noon_hour_d);
            solar_noon_min_str = String.format(Locale.US,"%.0f",solar_noon_min_d);

            if (solar_noon_min_d < 10) {
                solar_noon_tv.setText(solar_noon_hour_str + ":0" + solar_noon_min_str);
            }
            else{
                solar_noon_tv.setText(solar_noon_hour_str + ":" + solar_noon_min_str);
            }

            // Declination from the hour 23 pass, shown with one decimal and a degree sign.
            sun_declination_string = String.format(Locale.US,"%.1f",sunDeclinDEG);

            sun_declination_tv.setText(sun_declination_string + "\u00b0");



            // Opens the date picker. This listener is set only inside the saved-coordinates
            // branch.
            calendar_toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerDialog.show();
                }
            });


            // Starts the picker on today's date. These locals shadow the year, month and day
            // string fields of the same names.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // For the picked day, the listener rebuilds the date label, the offset label, the
            // 24-row table and the daily figures, while the current-minute elevation and azimuth
            // keep today's values.
            datePickerDialog = new DatePickerDialog(SunPosition.this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    // Reads the date from the view; the year, month and dayOfMonth parameters
                    // carry the same values.
                    year_picked = view.getYear();
                    month_picked = view.getMonth();
                    day_picked = view.getDayOfMonth();

                    year_p_str = String.valueOf(year_picked);
                    month_p_str = String.valueOf(month_picked);
                    day_p_str = String.valueOf(day_picked);

                    // English month names by zero-based index, unlike the locale-formatted name
                    // shown at start; the default branch repeats January.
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

                    date_value_tv.setText(month_p_str + " " + day_p_str + ", " + year_p_str);

                    // correction_month turns month * 30 into the number of days before the month
                    // in a 365-day year. March (index 2) gives 60 - 1 = 59, and June (index 5)
                    // gives 150 + 1 = 151.
                    if (month_picked == 2) {
                        correction_month = -1;
                    }
                    if (month_picked == 3 || month_picked == 4 || month_picked == 0){
                        correction_month = 0;
                    }
                    if (month_picked == 5 || month_picked == 6 || month_picked == 1){
                        correction_month = 1;
                    }
                    if (month_picked == 7){
                        correction_month = 2;
                    }
                    if (month_picked == 8 || month_picked == 9){
                        correction_month = 3;
                    }
                    if (month_picked == 10 || month_picked == 11){
                        correction_month = 4;
                    }
                    // Sum as the day of the year: month index 2 with day 1 gives 60 - 1 + 1 = 60,
                    // and month index 5 with day 10 gives 150 + 1 + 10 = 161.
                    day_of_year_int = month_picked*30 + correction_month + day_picked;

                    // Calendar set to the picked year, month and day while keeping the current
                    // time of day, so DST_OFFSET below reflects the default zone on that date.
                    Calendar chosen_calendar = Calendar.getInstance();
                    chosen_calendar.set(Calendar.YEAR, year_picked);
                    chosen_calendar.set(Calendar.MONTH, month_picked);
                    chosen_calendar.set(Calendar.DATE, day_picked);

                    // DST_OFFSET is in milliseconds and is above 0 when daylight saving is in
                    // effect on the picked date; tz_dst_checker says whether it is in effect now.
                    int offset = chosen_calendar.get(Calendar.DST_OFFSET);
                    tz_dst_checker = TimeZone.getDefault().inDaylightTime(new Date());

                    // There are four cases. If the picked date and today are both in daylight
                    // saving, or neither is, the offset stays as it is. A picked DST date with
                    // today outside DST adds an hour, and a picked non-DST date with today inside
                    // DST removes one. For a zone at +1 in winter and +2 in summer, picking a
                    // summer day in winter gives timezone 2 and the label 'GMT +2:00'.
                    if (offset > 0) { //DST when value > 0
                        if (tz_dst_checker) {
                            tz_dst_corr_int = 0;
                        }
                        else {
                            tz_dst_corr_int = 1;
                        }
                        timezone =  timeZone_clock_double + tz_dst_corr_int;
                        // The label uses the same format as in onCreate, with the corrected whole
                        // hour; the minute part is unchanged.
                        tZone_clock_string = String.format(Locale.US, "%.0f", tZone_hour_double + tz_dst_corr_int);
                        time_zone_print_string = String.format(Locale.US,"%.0f", time_zone_print);
                        if (time_zone_print == 0){
                            time_zone_print_string = "00";
                        }
                        if (timeZone_clock_double < 0){
                            timeZone_tv.setText("GMT " + tZone_clock_string + ":" + time_zone_print_string);
                        }
                        else {
                            timeZone_tv.setText("GMT +" + tZone_clock_string + ":" + time_zone_print_string);
                        }
                    }
                    else {
                        // The picked date is outside daylight saving, so an hour is subtracted
                        // only if today is inside it. A zone read as +2 in summer then shows 'GMT
                        // +1:00' for a winter day.
                        if (tz_dst_checker) {
                            tz_dst_corr_int = 1;
                        }
                        else {
                            tz_dst_corr_int = 0;
                        }
                        tZone_clock_string = String.format(Locale.US, "%.0f", tZone_hour_double - tz_dst_corr_int);
                        time_zone_print_string = String.format(Locale.US,"%.0f", time_zone_print);
                        if (time_zone_print == 0){
                            time_zone_print_string = "00";
                        }
                        if (timeZone_clock_double < 0){
                            timeZone_tv.setText("GMT " + tZone_clock_string + ":" + time_zone_print_string);
                        }
                        else {
                            timeZone_tv.setText("GMT +" + tZone_clock_string + ":" + time_zone_print_string);
                        }
                        timezone =  timeZone_clock_double - tz_dst_corr_int;
                    }

                    // date takes the picked day of the year plus the same constant as in onCreate;
                    // the picked year does not enter the calculation.
                    date = day_of_year_int;
                    date = date + 40179 - 1;

                    // Resets the hour for the picked-day loop; testhour is left at 24 by the
                    // previous loop.
                    testhour = 0;

                    // Elevation and azimuth for every full hour of the picked day
                    while (testhour <= 23) {
                        // Same chain as the hourly loop in onCreate, now using the picked day and
                        // the corrected timezone; each of the three copies has to stay in step
                        // with the other two.
                        julianday = date + 2415018.5 + (testhour) / 24 - timezone / 24;
                        juliancentury = (julianday - 2451545) / 36525;
                        geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)); // Geometric Mean Longitude of the Sun [degrees]
                        geomsunDEG = geomsunDEG % 360;
                        geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury); //Geometric Mean Anomaly of the Sun [degrees]
                        eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury); //Eccentricity of Earth's Orbit [unitless]
                        sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289; //Sun Equation of Center [degrees]
                        sunTrueDEG = geomsunDEG + sunEq; // [degrees]
                        sunTrueAnomDEG = geomanomDEG + sunEq; // [degrees]
                        sunRadVector = (1.0000001018 * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                        sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Sun Apparent Longitude [degrees]
                        meanEclipticDEG = 23 + (26 + ((21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60)) / 60; // Mean Obliquity of Ecliptic [degrees]
                        obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury)); //Corrected Obliquity of Ecliptic [degrees]
                        sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                        sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
                        sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                        sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)))); // Sun Declination [degrees]
                        vary = Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2));
                        equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * vary * vary * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin(2 * Math.toRadians(geomanomDEG))) * 4; //Equation of Time [minutes]
                        haSunrise = (Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))))); // [degrees]
                        // timezone here is the corrected offset, so solar noon moves by an hour
                        // when the correction applies, while the table rows stay local clock hours
                        // of the picked day.
                        solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440; // Solar Noon (LST)
                        sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440; // Sunrise Time (LST)
                        sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440; // Sunset Time (LST)
                        sunlightDuration = 8 * haSunrise; // Sunlight Duration [min]
                        trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
                        if (trueSolarTime / 4 < 0) {
                            hourAngleDEG = trueSolarTime / 4 + 180; // [degrees]
                        } else {
                            hourAngleDEG = trueSolarTime / 4 - 180; // [degrees]
                        }
                        solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG)))); // Solar Zenith Angle [degrees]
                        solarElevationDEG = (90 - solarZenithDEG); // Solar Elevation Angle [degrees]
                        if (solarElevationDEG > 85) {
                            atmosphRefractonDEG = 0;
                        } else if (solarElevationDEG > 5) {
                            atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3)) + 0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5))) / 3600;
                        } else if (solarElevationDEG > -0.575) {
                            atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                        } else {
                            atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
                        }
                        solarElevCorrectedDEG = (solarElevationDEG + atmosphRefractonDEG); //Solar Elevation Corrected for Atm Refraction [degrees]
                        if (hourAngleDEG > 0) {
                            sunAzimuth = ((Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))+180) % 360); // Sun Azimuth [degrees CW from north]
                        } else {
                            sunAzimuth = ((540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360); // Sun Azimuth [degrees CW from north]
                        }

                        // Same fall-through switch as in onCreate: each hour's values are written
                        // into its row and the later rows, which are then overwritten until their
                        // own pass.
                        switch ((int)testhour) {
                            case 0:

                                hour_0_elev_double = solarElevCorrectedDEG;
                                hour_0_elev_str = String.format(Locale.US,"%.1f",hour_0_elev_double);
                                hour_0_elev_tv.setText(hour_0_elev_str + "\u00b0");

                                hour_0_azim_double = sunAzimuth;
                                hour_0_azim_str = String.format(Locale.US,"%.1f",hour_0_azim_double);
                                hour_0_azim_tv.setText(hour_0_azim_str + "\u00b0");

                            case 1:

                                hour_1_elev_double = solarElevCorrectedDEG;
                                hour_1_elev_str = String.format(Locale.US,"%.1f",hour_1_elev_double);
                                hour_1_elev_tv.setText(hour_1_elev_str + "\u00b0");

                                hour_1_azim_double = sunAzimuth;
                                hour_1_azim_str = String.format(Locale.US,"%.1f",hour_1_azim_double);
                                hour_1_azim_tv.setText(hour_1_azim_str + "\u00b0");

                            case 2:

                                hour_2_elev_double = solarElevCorrectedDEG;
                                hour_2_elev_str = String.format(Locale.US,"%.1f",hour_2_elev_double);
                                hour_2_elev_tv.setText(hour_2_elev_str + "\u00b0");

                                hour_2_azim_double = sunAzimuth;
                                hour_2_azim_str = String.format(Locale.US,"%.1f",hour_2_azim_double);
                                hour_2_azim_tv.setText(hour_2_azim_str + "\u00b0");

                            case 3:

                                hour_3_elev_double = solarElevCorrectedDEG;
                                hour_3_elev_str = String.format(Locale.US,"%.1f",hour_3_elev_double);
                                hour_3_elev_tv.setText(hour_3_elev_str + "\u00b0");

                                hour_3_azim_double = sunAzimuth;
                                hour_3_azim_str = String.format(Locale.US,"%.1f",hour_3_azim_double);
                                hour_3_azim_tv.setText(hour_3_azim_str + "\u00b0");

                            case 4:

                                hour_4_elev_double = solarElevCorrectedDEG;
                                hour_4_elev_str = String.format(Locale.US,"%.1f",hour_4_elev_double);
                                hour_4_elev_tv.setText(hour_4_elev_str + "\u00b0");

                                hour_4_azim_double = sunAzimuth;
                                hour_4_azim_str = String.format(Locale.US,"%.1f",hour_4_azim_double);
                                hour_4_azim_tv.setText(hour_4_azim_str + "\u00b0");

                            case 5:

                                hour_5_elev_double = solarElevCorrectedDEG;
                                hour_5_elev_str = String.format(Locale.US,"%.1f",hour_5_elev_double);
                                hour_5_elev_tv.setText(hour_5_elev_str + "\u00b0");

                                hour_5_azim_double = sunAzimuth;
                                hour_5_azim_str = String.format(Locale.US,"%.1f",hour_5_azim_double);
                                hour_5_azim_tv.setText(hour_5_azim_str + "\u00b0");

                            case 6:

                                hour_6_elev_double = solarElevCorrectedDEG;
                                hour_6_elev_str = String.format(Locale.US,"%.1f",hour_6_elev_double);
                                hour_6_elev_tv.setText(hour_6_elev_str + "\u00b0");

                                hour_6_azim_double = sunAzimuth;
                                hour_6_azim_str = String.format(Locale.US,"%.1f",hour_6_azim_double);
                                hour_6_azim_tv.setText(hour_6_azim_str + "\u00b0");

                            case 7:

                                hour_7_elev_double = solarElevCorrectedDEG;
                                hour_7_elev_str = String.format(Locale.US,"%.1f",hour_7_elev_double);
                                hour_7_elev_tv.setText(hour_7_elev_str + "\u00b0");

                                hour_7_azim_double = sunAzimuth;
                                hour_7_azim_str = String.format(Locale.US,"%.1f",hour_7_azim_double);
                                hour_7_azim_tv.setText(hour_7_azim_str + "\u00b0");

                            case 8:

                                hour_8_elev_double = solarElevCorrectedDEG;
                                hour_8_elev_str = String.format(Locale.US,"%.1f",hour_8_elev_double);
                                hour_8_elev_tv.setText(hour_8_elev_str + "\u00b0");

                                hour_8_azim_double = sunAzimuth;
                                hour_8_azim_str = String.format(Locale.US,"%.1f",hour_8_azim_double);
                                hour_8_azim_tv.setText(hour_8_azim_str + "\u00b0");

                            case 9:

                                hour_9_elev_double = solarElevCorrectedDEG;
                                hour_9_elev_str = String.format(Locale.US,"%.1f",hour_9_elev_double);
                                hour_9_elev_tv.setText(hour_9_elev_str + "\u00b0");

                                hour_9_azim_double = sunAzimuth;
                                hour_9_azim_str = String.format(Locale.US,"%.1f",hour_9_azim_double);
                                hour_9_azim_tv.setText(hour_9_azim_str + "\u00b0");

                            case 10:

                                hour_10_elev_double = solarElevCorrectedDEG;
                                hour_10_elev_str = String.format(Locale.US,"%.1f",hour_10_elev_double);
                                hour_10_elev_tv.setText(hour_10_elev_str + "\u00b0");

                                hour_10_azim_double = sunAzimuth;
                                hour_10_azim_str = String.format(Locale.US,"%.1f",hour_10_azim_double);
                                hour_10_azim_tv.setText(hour_10_azim_str + "\u00b0");

                            case 11:

                                hour_11_elev_double = solarElevCorrectedDEG;
                                hour_11_elev_str = String.format(Locale.US,"%.1f",hour_11_elev_double);
                                hour_11_elev_tv.setText(hour_11_elev_str + "\u00b0");

                                hour_11_azim_double = sunAzimuth;
                                hour_11_azim_str = String.format(Locale.US,"%.1f",hour_11_azim_double);
                                hour_11_azim_tv.setText(hour_11_azim_str + "\u00b0");

                            case 12:

                                hour_12_elev_double = solarElevCorrectedDEG;
                                hour_12_elev_str = String.format(Locale.US,"%.1f",hour_12_elev_double);
                                hour_12_elev_tv.setText(hour_12_elev_str + "\u00b0");

                                hour_12_azim_double = sunAzimuth;
                                hour_12_azim_str = String.format(Locale.US,"%.1f",hour_12_azim_double);
                                hour_12_azim_tv.setText(hour_12_azim_str + "\u00b0");

                            case 13:

                                hour_13_elev_double = solarElevCorrectedDEG;
                                hour_13_elev_str = String.format(Locale.US,"%.1f",hour_13_elev_double);
                                hour_13_elev_tv.setText(hour_13_elev_str + "\u00b0");

                                hour_13_azim_double = sunAzimuth;
                                hour_13_azim_str = String.format(Locale.US,"%.1f",hour_13_azim_double);
                                hour_13_azim_tv.setText(hour_13_azim_str + "\u00b0");

                            case 14:

                                hour_14_elev_double = solarElevCorrectedDEG;
                                hour_14_elev_str = String.format(Locale.US,"%.1f",hour_14_elev_double);
                                hour_14_elev_tv.setText(hour_14_elev_str + "\u00b0");

                                hour_14_azim_double = sunAzimuth;
                                hour_14_azim_str = String.format(Locale.US,"%.1f",hour_14_azim_double);
                                hour_14_azim_tv.setText(hour_14_azim_str + "\u00b0");

                            case 15:

                                hour_15_elev_double = solarElevCorrectedDEG;
                                hour_15_elev_str = String.format(Locale.US,"%.1f",hour_15_elev_double);
                                hour_15_elev_tv.setText(hour_15_elev_str + "\u00b0");

                                hour_15_azim_double = sunAzimuth;
                                hour_15_azim_str = String.format(Locale.US,"%.1f",hour_15_azim_double);
                                hour_15_azim_tv.setText(hour_15_azim_str + "\u00b0");

                            case 16:

                                hour_16_elev_double = solarElevCorrectedDEG;
                                hour_16_elev_str = String.format(Locale.US,"%.1f",hour_16_elev_double);
                                hour_16_elev_tv.setText(hour_16_elev_str + "\u00b0");

                                hour_16_azim_double = sunAzimuth;
                                hour_16_azim_str = String.format(Locale.US,"%.1f",hour_16_azim_double);
                                hour_16_azim_tv.setText(hour_16_azim_str + "\u00b0");

                            case 17:

                                hour_17_elev_double = solarElevCorrectedDEG;
                                hour_17_elev_str = String.format(Locale.US,"%.1f",hour_17_elev_double);
                                hour_17_elev_tv.setText(hour_17_elev_str + "\u00b0");

                                hour_17_azim_double = sunAzimuth;
                                hour_17_azim_str = String.format(Locale.US,"%.1f",hour_17_azim_double);
                                hour_17_azim_tv.setText(hour_17_azim_str + "\u00b0");

                            case 18:

                                hour_18_elev_double = solarElevCorrectedDEG;
                                hour_18_elev_str = String.format(Locale.US,"%.1f",hour_18_elev_double);
                                hour_18_elev_tv.setText(hour_18_elev_str + "\u00b0");

                                hour_18_azim_double = sunAzimuth;
                                hour_18_azim_str = String.format(Locale.US,"%.1f",hour_18_azim_double);
                                hour_18_azim_tv.setText(hour_18_azim_str + "\u00b0");

                            case 19:

                                hour_19_elev_double = solarElevCorrectedDEG;
                                hour_19_elev_str = String.format(Locale.US,"%.1f",hour_19_elev_double);
                                hour_19_elev_tv.setText(hour_19_elev_str + "\u00b0");

                                hour_19_azim_double = sunAzimuth;
                                hour_19_azim_str = String.format(Locale.US,"%.1f",hour_19_azim_double);
                                hour_19_azim_tv.setText(hour_19_azim_str + "\u00b0");

                            case 20:

                                hour_20_elev_double = solarElevCorrectedDEG;
                                hour_20_elev_str = String.format(Locale.US,"%.1f",hour_20_elev_double);
                                hour_20_elev_tv.setText(hour_20_elev_str + "\u00b0");

                                hour_20_azim_double = sunAzimuth;
                                hour_20_azim_str = String.format(Locale.US,"%.1f",hour_20_azim_double);
                                hour_20_azim_tv.setText(hour_20_azim_str + "\u00b0");

                            case 21:

                                hour_21_elev_double = solarElevCorrectedDEG;
                                hour_21_elev_str = String.format(Locale.US,"%.1f",hour_21_elev_double);
                                hour_21_elev_tv.setText(hour_21_elev_str + "\u00b0");

                                hour_21_azim_double = sunAzimuth;
                                hour_21_azim_str = String.format(Locale.US,"%.1f",hour_21_azim_double);
                                hour_21_azim_tv.setText(hour_21_azim_str + "\u00b0");

                            case 22:

                                hour_22_elev_double = solarElevCorrectedDEG;
                                hour_22_elev_str = String.format(Locale.US,"%.1f",hour_22_elev_double);
                                hour_22_elev_tv.setText(hour_22_elev_str + "\u00b0");

                                hour_22_azim_double = sunAzimuth;
                                hour_22_azim_str = String.format(Locale.US,"%.1f",hour_22_azim_double);
                                hour_22_azim_tv.setText(hour_22_azim_str + "\u00b0");

                            case 23:

                                hour_23_elev_double = solarElevCorrectedDEG;
                                hour_23_elev_str = String.format(Locale.US,"%.1f",hour_23_elev_double);
                                hour_23_elev_tv.setText(hour_23_elev_str + "\u00b0");

                                hour_23_azim_double = sunAzimuth;
                                hour_23_azim_str = String.format(Locale.US,"%.1f",hour_23_azim_double);
                                hour_23_azim_tv.setText(hour_23_azim_str + "\u00b0");

                            break;
                        }
                        // Steps one whole hour; the loop ends after the hour 23 pass.
                        testhour = testhour + 1;
                    }



                    // Daily figures for the picked day, again as left by the hour 23 pass and
                    // formatted exactly as in onCreate.
                    sunrise_hour_double = Math.floor(sunriseTime * 24);
                    sunrise_minute_double = Math.floor((sunriseTime * 24 - sunrise_hour_double) * 60);
                    sunrise_hour_string = String.format(Locale.US,"%.0f",sunrise_hour_double);
                    sunrise_minute_string = String.format(Locale.US,"%.0f",sunrise_minute_double);
                    // No-sunrise case for the picked day: the NaN hour string becomes '--' and the
                    // label reads '--:--'.
                    if (sunrise_hour_string.equals("NaN")){
                        sunrise_hour_string = "--";
                        sunrise_minute_string = "--";
                    }

                    if (sunrise_minute_double < 10) {
                        sunrise_time_tv.setText(sunrise_hour_string + ":0" + sunrise_minute_string);
                    }
                    else{
                        sunrise_time_tv.setText(sunrise_hour_string + ":" + sunrise_minute_string);
                    }

                    sunset_hour_double = Math.floor(sunsetTime * 24);
                    sunset_minute_double = Math.floor((sunsetTime * 24 - sunset_hour_double) * 60);
                    sunset_hour_string = String.format(Locale.US,"%.0f",sunset_hour_double);
                    sunset_minute_string = String.format(Locale.US,"%.0f",sunset_minute_double);
                    if (sunset_hour_string.equals("NaN")){
                        sunset_hour_string = "--";
                        sunset_minute_string = "--";
                    }

                    if (sunset_minute_double < 10) {
                        sunset_time_tv.setText(sunset_hour_string + ":0" + sunset_minute_string);
                    }
                    else{
                        sunset_time_tv.setText(sunset_hour_string + ":" + sunset_minute_string);
                    }

                    // Day length for the picked day, in whole hours and floored minutes.
                    dayLength_h_double = Math.floor(sunlightDuration / 60);
                    dayLength_m_double = Math.floor((sunlightDuration / 60 - dayLength_h_double) * 60);
                    dayLength_h_string = String.format(Locale.US,"%.0f",dayLength_h_double);
                    dayLength_m_string = String.format(Locale.US,"%.0f",dayLength_m_double);
                    if (dayLength_h_string.equals("NaN")){
                        dayLength_h_string = "--";
                        dayLength_m_string = "--";
                    }

                    if (dayLength_m_double < 10) {
                        dayLength_tv.setText(dayLength_h_string + ":0" + dayLength_m_string);
                    }
                    else{
                        dayLength_tv.setText(dayLength_h_string + ":" + dayLength_m_string);
                    }

                    solar_noon_hour_d = Math.floor(solarNoon * 24);
                    solar_noon_min_d = Math.floor((solarNoon * 24 - solar_noon_hour_d) * 60);
                    solar_noon_hour_str = String.format(Locale.US,"%.0f",solar_noon_hour_d);
                    solar_noon_min_str = String.format(Locale.US,"%.0f",solar_noon_min_d);

                    if (solar_noon_min_d < 10) {
                        solar_noon_tv.setText(solar_noon_hour_str + ":0" + solar_noon_min_str);
                    }
                    else{
                        solar_noon_tv.setText(solar_noon_hour_str + ":" + solar_noon_min_str);
                    }

                    // Declination shown for the picked day, as left by the hour 23 pass.
                    sun_declination_string = String.format(Locale.US,"%.1f",sunDeclinDEG);

                    sun_declination_tv.setText(sun_declination_string + "\u00b0");

                }
            }, year, month, day);

        }
        else{
            // Without saved coordinates, nothing else is set up on this screen, and this toast is
            // the only feedback.
            Toast.makeText(this,"Please mark your current location on the Map.", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Requests the consent status, shows the form when it is required, and starts ads once
     * canRequestAds is true. Ads may start either from the update callback or from the check at
     * the end; initializeMobileAdsSdk keeps that from happening twice.
     */
    private void requestConsentForm() {

        // Tells the consent service that the user is not tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous. The success lambda runs once the consent status is updated; the error
        // lambda only logs the error code and message.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // Shows the form only when consent requires it. The callback receives a null
                    // error when there is nothing to report.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A load or show error is only logged; the canRequestAds check
                                // below still runs, so ads can start even when the form failed.
                                if (loadAndShowError != null) {
                                    Log.w(
                                            TAG,
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> Log.w(
                        TAG,
                        String.format(
                                "%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()
                        )
                )
        );
        // Checked right away as well, so ads can start from consent stored in an earlier session
        // without waiting for the update request.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

    }

    /**
     * Initializes the Mobile Ads SDK and loads one banner request into adView, at most once per
     * activity instance.
     */
    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {

            return;
        }
        MobileAds.initialize(this);


        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();

        // The banner view is looked up here rather than in onCreate. setContentView runs before
        // requestConsentForm, so the view exists whichever path gets here.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    /**
     * Counterpart of the listener registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
