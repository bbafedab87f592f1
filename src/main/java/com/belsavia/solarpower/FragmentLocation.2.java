package com.belsavia.solarpower;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Solar irradiance model of the location screen: a click on the own location
 * computes the sun position for every hour of a year and the monthly
 * irradiation, stores the results and draws them in a line chart.
 */
public class FragmentLocation extends Fragment implements
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationClickListener, OnMapReadyCallback {

    View view;
    private GoogleMap mMap;
    private TextView lat_view, lon_view, solar;
    private String Lat1_string, Lon1_string;
    private Double lat, lon;
    /**
     * Fixed UTC offset in hours. It shifts both the hour-to-julian-day conversion and the true
     * solar time, so the hourly samples are spread around local noon.
     */
    private double timezone = 2.0;
    // spreadsheet serial day number, 40179 = 01.01.2010
    private double date = 40179, julianday, juliancentury, geomsunDEG, sunTrueDEG, geomanomDEG, sunEq, sunTrueAnomDEG, eccentearthorbit,
            sunRadVector, sunAppLongDEG, meanEclipticDEG, obliqCorrDEG, sunAtAscenDEG1, sunAtAscenDEG2, sunAtAscenDEG,
            sunDeclinDEG, vary, equOfTimeMinutes, haSunrise, trueSolarTime, hourAngleDEG, solarZenithDEG, solarElevationDEG,
            solarElevCorrectedDEG, atmosphRefractonDEG, sunAzimuth, solarNoon, sunriseTime, sunsetTime, sunlightDuration,
            testhour, irradiation_1h, sumirr = 0.0;
    /**
     * Day counts per month for a non-leap year. They set the month windows and divide the hourly
     * values into daily averages.
     */
    private float jan_dayz = 31, feb_dayz = 28, mar_dayz = 31, apr_dayz = 30, may_dayz = 31, jun_dayz = 30,
            jul_dayz = 31, aug_dayz = 31, sep_dayz = 30, oct_dayz = 31, nov_dayz = 30, dec_dayz = 31;
    private float jan = 0.0f, feb = 0.0f, mar = 0.0f, apr = 0.0f, may = 0.0f, jun = 0.0f, jul = 0.0f, aug = 0.0f,
            sep = 0.0f, oct = 0.0f, nov = 0.0f, dec = 0.0f;
    private float jan_fin = 0.0f, feb_fin = 0.0f, mar_fin = 0.0f, apr_fin = 0.0f, may_fin = 0.0f, jun_fin = 0.0f,
            jul_fin = 0.0f, aug_fin = 0.0f, sep_fin = 0.0f, oct_fin = 0.0f, nov_fin = 0.0f, dec_fin = 0.0f;
    /**
     * Monthly correction factors by location, filled once per calculation.
     */
    private float k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12;
    LineChart lineChart;

    public class YourMarkerView extends MarkerView {

        private TextView tvContent;
        private MPPointF mOffset;
        private String tapper;
        public YourMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            this.tvContent = findViewById(R.id.tvContent);

        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The marker shows the tapped month's value with two decimals and Locale.US, matching
            // the stored strings.
            tapper = String.format(Locale.US, "%.2f", e.getY());
            tvContent.setText(tapper);
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // The offset is computed once and cached. It centers the marker horizontally over the
            // point and places it fully above it.
            if(mOffset == null) {
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }
            return mOffset;
        }
    }

    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;
        public MyXAxisValueFormatter(String[] values) {

            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // The axis value is truncated to an int index. It only stays within the array because
            // the x axis is clamped to 1..12 below, and granularity 1 keeps the labels on whole
            // months.
            return mValues[(int)value];
        }
    }

    @Override
    public void onMyLocationClick(Location location) {

        // Clearing first leaves only the newly tapped location marker on the map.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
        float lat_saved, lon_saved;
        // Latitude and longitude go through float before the model runs. The calculation therefore
        // uses the same float precision that is shown and stored.
        lat_saved = (float)location.getLatitude();
        lon_saved = (float)location.getLongitude();
        // Locale.US forces a '.' decimal separator regardless of device locale, so the stored
        // strings can be parsed back as numbers.
        Lat1_string = String.format(Locale.US, "%.3f", lat_saved);
        Lon1_string = String.format(Locale.US, "%.3f", lon_saved);
        lat_view.setText(Lat1_string);
        lon_view.setText(Lon1_string);

        // now write tapped location to shared prefs
        SharedPreferences tapped_Location = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor tl = tapped_Location.edit();
        // The location is written under two key pairs with identical values, so both sets of keys
        // always agree.
        tl.putString("lat_saved", Lat1_string);
        tl.putString("lon_saved", Lon1_string);
        tl.putString("my_latitude", Lat1_string);
        tl.putString("my_longitude", Lon1_string);
        tl.apply();

        lat = (double)lat_saved;
        lon = (double)lon_saved;

        // now reset the sums
        sumirr = 0.0;
        // The month sums are fields and outlive a click. They must be zeroed before each run, or a
        // second tap would add a second year on top.
        jan = 0.0f;
        feb = 0.0f;
        mar = 0.0f;
        apr = 0.0f;
        may = 0.0f;
        jun = 0.0f;
        jul = 0.0f;
        aug = 0.0f;
        sep = 0.0f;
        oct = 0.0f;
        nov = 0.0f;
        dec = 0.0f;
        // Restart the day counter at the first modelled day. The outer loop leaves it at 40544.
        date = 40179;

        // Loops over the serial days 40179 to 40543 inclusive, which is 365 days, one non-leap
        // year, starting at the date noted on the field. The inner loop takes hours 1 to 24, so
        // 8760 samples feed the monthly sums.
        while (date <= 40543) {
            testhour = 1;
            // start at 01.01. 01:00 until 01.01. 24:00 then day 2 and so forth...
            while (testhour <= 24) {
                // calculate julian days
                julianday = date + 2415018.5 + (double) testhour / 24 - timezone / 24f;
                // calculate julian centuries
                juliancentury = (julianday - 2451545) / 36525;
                // calculate sun-geometry
                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)) % 360;
                // Mean anomaly of the sun in degrees. Unlike the geometric longitude above it is
                // not reduced modulo 360, because it is only used inside sin and cos.
                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);
                // calculate sun-equation-of-center and geometric sun-true-anomaly
                sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(geomanomDEG * 2)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(geomanomDEG * 3)) * 0.000289;
                sunTrueDEG = geomsunDEG + sunEq;
                sunTrueAnomDEG = geomanomDEG + sunEq;

                // calculate sun-radius-vector and sun-apparent-longitude
                sunRadVector = (1.0000001018 * (1 - Math.pow(eccentearthorbit, 2))) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                // The 125.04 - 1934.136*T term is the longitude of the moon's node. It corrects
                // for nutation and aberration, and the same term corrects the obliquity below.
                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));

                // calculate the corrected obliquity of sun-ecliptic
                meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));

                // calculate the sun-right-ascension
                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
                // atan2 keeps the right ascension in the correct quadrant, which a plain atan of
                // the ratio would lose. The result lies in -180..180 degrees.
                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));

                // calculate the sun-declination
                sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG))));

                // calculate the equation-of-time
                vary = Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2));
                // The bracket is an angle in radians. Math.toDegrees turns it into degrees, and
                // the factor 4 turns degrees into minutes of time, since the earth turns 1° every
                // 4 minutes.
                equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * (vary * vary) * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * (eccentearthorbit * eccentearthorbit) * Math.sin(2 * Math.toRadians(geomanomDEG))) * 4;

                // calculate the hour-angle-of-sunrise in degrees
                haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));

                // calculate solarnoon, sunrise and sunset
                solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                // Sunrise and sunset lie haSunrise*4 minutes before and after solar noon,
                // converted back to a day fraction by /1440.
                sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440;
                sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440;
                // Day length in minutes: 2 * haSunrise degrees * 4 minutes per degree.
                sunlightDuration = 8 * haSunrise;

                // True solar time in minutes of the day. testhour is a double, so testhour / 24 is
                // not truncated. Example: testhour 12 gives 720 minutes before the
                // equation-of-time, longitude and timezone shifts.
                trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;

                // Maps true solar time to an hour angle in -180..180 degrees that is 0 at solar
                // noon, negative in the morning and positive in the afternoon. Java's % can leave
                // a negative remainder, which the first branch handles.
                if (trueSolarTime / 4 < 0) {
                    hourAngleDEG = trueSolarTime / 4 + 180;
                } else {
                    hourAngleDEG = trueSolarTime / 4 - 180;
                }

                // calculate the solar-zenith-angle
                solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));

                // calculate the solar-elevation-angle
                solarElevationDEG = 90 - solarZenithDEG;

                // calculate the atmospheric-refraction

                if (solarElevationDEG > 85) {
                    atmosphRefractonDEG = 0;
                } else if (solarElevationDEG > 5) {
                    atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / Math.pow((Math.tan(Math.toRadians(solarElevationDEG))), 3) + 0.000086 / Math.pow((Math.tan(Math.toRadians(solarElevationDEG))), 5)) / 3600;
                } else if (solarElevationDEG > -0.575) {
                    atmosphRefractonDEG = (1735 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711))) / 3600;
                } else {
                    atmosphRefractonDEG = (-20.772 / Math.tan(Math.toRadians(solarElevationDEG))) / 3600;
                }

                // calculate the corrected solar-elevation-angle
                solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;

                // calculate the solar-azimuth-angle
                if (hourAngleDEG > 0) {
                    sunAzimuth = (Math.toDegrees(Math.acos((((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) + 180) % 360;
                } else {
                    sunAzimuth = (540 - Math.toDegrees(Math.acos((((Math.sin(Math.toRadians(lat)) * Math.cos(Math.toRadians(solarZenithDEG))) - Math.sin(Math.toRadians(sunDeclinDEG))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))))) % 360;
                }

                // calculate solar irradiation
                if (solarElevCorrectedDEG > 0) {
                    // direct clear-sky irradiance depending on the air mass
                    irradiation_1h = 1.353 * (Math.pow((Math.pow(0.7, 1 / Math.cos(Math.toRadians(90 - solarElevCorrectedDEG)))), 0.678));
                } else {
                    irradiation_1h = 0;
                }
                // Guard that keeps any negative hourly value out of the sums.
                if (irradiation_1h < 0) {
                    irradiation_1h = 0;
                }
                sumirr = sumirr + irradiation_1h;
                // Each hourly value (kW over one hour, so kWh) is divided by the month's day
                // count. Over the whole month the sum becomes the average daily irradiation in
                // kWh/m2/day. Example: 31 January days each giving 5.0 add up to 5.0.
                if (date < 40179 + jan_dayz) {
                    jan = (float) (jan + irradiation_1h / jan_dayz);
                    if (date == 40179 && testhour == 3) {
                        String test_string = String.format(Locale.US, "%.3f", sunAzimuth);
                    }
                }
                // The month windows are half-open, date >= start && date < end, built from
                // cumulative day counts. Each date falls into exactly one month. February spans
                // serial days 40210 to 40237, using 28 days because the modelled year is not a
                // leap year.
                if (date >= (40179 + jan_dayz) && date < (40179 + jan_dayz + feb_dayz)) {
                    feb = (float) (feb + irradiation_1h / feb_dayz);
                }
                if (date >= (40179 + jan_dayz) + feb_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz)) {
                    mar = (float) (mar + irradiation_1h / mar_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz) + mar_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz)) {
                    apr = (float) (apr + irradiation_1h / apr_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz) + apr_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz)) {
                    may = (float) (may + irradiation_1h / may_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz) + may_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz)) {
                    jun = (float) (jun + irradiation_1h / jun_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz) + jun_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz)) {
                    jul = (float) (jul + irradiation_1h / jul_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz) + jul_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz)) {
                    aug = (float) (aug + irradiation_1h / aug_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz) + aug_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz)) {
                    sep = (float) (sep + irradiation_1h / sep_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz) + sep_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz)) {
                    oct = (float) (oct + irradiation_1h / oct_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz) + oct_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz)) {
                    nov = (float) (nov + irradiation_1h / nov_dayz);
                }
                if (date >= (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz) + nov_dayz && date < (40179 + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz + dec_dayz)) {
                    dec = (float) (dec + irradiation_1h / dec_dayz);
                }

                testhour++;
            }
            date++;
        }

        // monthly correction factors by latitude (and longitude), default 1
        k12 = 1.0f;
        k11 = 1.0f;
        k10 = 1.0f;
        k9 = 1.0f;
        k8 = 1.0f;
        k7 = 1.0f;
        k6 = 1.0f;
        k5 = 1.0f;
        k4 = 1.0f;
        k3 = 1.0f;
        k2 = 1.0f;
        k1 = 1.0f;

        // Each latitude band interpolates linearly across its width. The trailing constant factors
        // are the band edge values chained from the equator outward, so neighbouring bands give
        // the same factor at their shared edge. Example for k1: 10..20 at lat 20 gives 1.11, and
        // 20..30 at lat 20 gives 1 + 0.11 = 1.11. Changing one band's constants shifts every band
        // further from the equator.
        if (lat < -55) {
            // Below -55 the slope keeps the -55..-40 values and extends them over 45 degrees. At
            // -55 the result equals the next band's value at -55 times 0.78.
            k1 = ((float) (1 - (-55f - lat) / 45f * 0.22f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86) * ((float) 0.96) * ((float) 1.21) * ((float) 1.08) * ((float) 0.9) * ((float) 0.78);
            k2 = ((float) (1 - (-55f - lat) / 45f * 0.23f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86) * ((float) 0.95) * ((float) 1.17) * ((float) 1.07) * ((float) 0.93) * ((float) 0.77);
            k3 = ((float) (1 - (-55f - lat) / 45f * 0.23f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82) * ((float) 1.08) * ((float) 1.09) * ((float) 0.99) * ((float) 0.94) * ((float) 0.77);
            k4 = ((float) (1 - (-55f - lat) / 45f * 0.23f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8) * 1.1800001f * ((float) 1.02) * ((float) 0.97) * 0.90999997f * ((float) 0.77);
            k5 = ((float) (1 - (-55f - lat) / 45f * 0.15f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9) * ((float) 1.14) * ((float) 1.03) * ((float) 0.89) * ((float) 0.89) * ((float) 0.85);
            k6 = ((float) (1 - (-55f - lat) / 45f * 0.27f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86) * ((float) 0.87) * ((float) 0.73);
            k7 = ((float) (1 - (-55f - lat) / 45f * 0.25f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86) * 0.90999997f * ((float) 0.75);
            k8 = ((float) (1 - (-55f - lat) / 45f * 0.23f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02) * ((float) 1.11) * ((float) 1.04) * ((float) 0.88) * ((float) 0.94) * ((float) 0.77);
            k9 = ((float) (1 - (-55f - lat) / 45f * 0.21f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05) * ((float) 1.04) * ((float) 1.03) * ((float) 0.94) * ((float) 0.93) * ((float) 0.79);
            k10 = ((float) (1 - (-55f - lat) / 45f * 0.14f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2) * ((float) 1.07) * ((float) 1.04) * ((float) 0.99) * ((float) 0.89) * ((float) 0.86);
            k11 = ((float) (1 - (-55f - lat) / 45f * 0.19f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9) * ((float) 1.11) * ((float) 1.05) * ((float) 1.05) * ((float) 0.9) * ((float) 0.81);
            k12 = ((float) (1 - (-55f - lat) / 45f * 0.21f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f * ((float) 1.03) * ((float) 1.08) * ((float) 1.11) * ((float) 0.87) * ((float) 0.79);

        }
        // At lat -40 the fraction becomes 0, leaving the product of constants that the -40..-30
        // band reaches at -40.
        if (lat >= -55 && lat < -40) {
            k1 = ((float) (1 - (-40f - lat) / 15f * 0.22f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86) * ((float) 0.96) * ((float) 1.21) * ((float) 1.08) * ((float) 0.9);
            k2 = ((float) (1 - (-40f - lat) / 15f * 0.23f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86) * ((float) 0.95) * ((float) 1.17) * ((float) 1.07) * ((float) 0.93);
            k3 = ((float) (1 - (-40f - lat) / 15f * 0.23f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82) * ((float) 1.08) * ((float) 1.09) * ((float) 0.99) * ((float) 0.94);
            k4 = ((float) (1 - (-40f - lat) / 15f * 0.23f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8) * 1.1800001f * ((float) 1.02) * ((float) 0.97) * 0.90999997f;
            k5 = ((float) (1 - (-40f - lat) / 15f * 0.15f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9) * ((float) 1.14) * ((float) 1.03) * ((float) 0.89) * ((float) 0.89);
            k6 = ((float) (1 - (-40f - lat) / 15f * 0.27f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86) * ((float) 0.87);
            k7 = ((float) (1 - (-40f - lat) / 15f * 0.25f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86) * 0.90999997f;
            k8 = ((float) (1 - (-40f - lat) / 15f * 0.23f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02) * ((float) 1.11) * ((float) 1.04) * ((float) 0.88) * ((float) 0.94);
            k9 = ((float) (1 - (-40f - lat) / 15f * 0.21f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05) * ((float) 1.04) * ((float) 1.03) * ((float) 0.94) * ((float) 0.93);
            k10 = ((float) (1 - (-40f - lat) / 15f * 0.14f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2) * ((float) 1.07) * ((float) 1.04) * ((float) 0.99) * ((float) 0.89);
            k11 = ((float) (1 - (-40f - lat) / 15f * 0.19f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9) * ((float) 1.11) * ((float) 1.05) * ((float) 1.05) * ((float) 0.9);
            k12 = ((float) (1 - (-40f - lat) / 15f * 0.21f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f * ((float) 1.03) * ((float) 1.08) * ((float) 1.11) * ((float) 0.87);

        }
        if (lat >= -40 && lat < -30) {
            k1 = ((float) (1 - (-30f - lat) / 10f * 0.1f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86) * ((float) 0.96) * ((float) 1.21) * ((float) 1.08);
            k2 = ((float) (1 - (-30f - lat) / 10f * 0.07f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86) * ((float) 0.95) * ((float) 1.17) * ((float) 1.07);
            k3 = ((float) (1 - (-30f - lat) / 10f * 0.06f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82) * ((float) 1.08) * ((float) 1.09) * ((float) 0.99);
            k4 = ((float) (1 - (-30f - lat) / 10f * 0.09f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8) * 1.1800001f * ((float) 1.02) * ((float) 0.97);
            k5 = ((float) (1 - (-30f - lat) / 10f * 0.11f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9) * ((float) 1.14) * ((float) 1.03) * ((float) 0.89);
            k6 = ((float) (1 - (-30f - lat) / 10f * 0.13f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86);
            k7 = ((float) (1 - (-30f - lat) / 10f * 0.09f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01) * ((float) 1.08) * ((float) 1.06) * ((float) 0.86);
            k8 = ((float) (1 - (-30f - lat) / 10f * 0.06f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02) * ((float) 1.11) * ((float) 1.04) * ((float) 0.88);
            k9 = ((float) (1 - (-30f - lat) / 10f * 0.07f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05) * ((float) 1.04) * ((float) 1.03) * ((float) 0.94);
            k10 = ((float) (1 - (-30f - lat) / 10f * 0.11f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2) * ((float) 1.07) * ((float) 1.04) * ((float) 0.99);
            k11 = ((float) (1 - (-30f - lat) / 10f * 0.1f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9) * ((float) 1.11) * ((float) 1.05) * ((float) 1.05);
            k12 = ((float) (1 - (-30f - lat) / 10f * 0.13f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f * ((float) 1.03) * ((float) 1.08) * ((float) 1.11);

        }
        if (lat >= -30 && lat < -20) {
            // A negative slope makes the factor grow as latitude moves away from -20. At -30 it is
            // 1.08 times the value at -20 for January.
            k1 = ((float) (1 - (-20f - lat) / 10f * -0.08f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86) * ((float) 0.96) * ((float) 1.21);
            k2 = ((float) (1 - (-20f - lat) / 10f * -0.07f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86) * ((float) 0.95) * ((float) 1.17);
            k3 = ((float) (1 - (-20f - lat) / 10f * 0.01f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82) * ((float) 1.08) * ((float) 1.09);
            k4 = ((float) (1 - (-20f - lat) / 10f * 0.03f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8) * 1.1800001f * ((float) 1.02);
            k5 = ((float) (1 - (-20f - lat) / 10f * 0.11f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9) * ((float) 1.14) * ((float) 1.03);
            k6 = ((float) (1 - (-20f - lat) / 10f * 0.14f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99) * ((float) 1.08) * ((float) 1.06);
            k7 = ((float) (1 - (-20f - lat) / 10f * 0.14f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01) * ((float) 1.08) * ((float) 1.06);
            k8 = ((float) (1 - (-20f - lat) / 10f * 0.12f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02) * ((float) 1.11) * ((float) 1.04);
            k9 = ((float) (1 - (-20f - lat) / 10f * 0.06f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05) * ((float) 1.04) * ((float) 1.03);
            k10 = ((float) (1 - (-20f - lat) / 10f * 0.01f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2) * ((float) 1.07) * ((float) 1.04);
            k11 = ((float) (1 - (-20f - lat) / 10f * -0.05f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9) * ((float) 1.11) * ((float) 1.05);
            k12 = ((float) (1 - (-20f - lat) / 10f * -0.11f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f * ((float) 1.03) * ((float) 1.08);

            // The longitude windows replace, not multiply, the band values with an extra regional
            // factor. Example: k1 gains 1.11 for longitudes -75..-65, and 1.03 for longitudes
            // 11..26.
            if (lon >= -75 && lon <= -65) {
                k1 = (float) ((1 - (-20f - lat) / 10f * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.11);
                k2 = (float) ((1 - (-20f - lat) / 10f * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.1);
                k3 = (float) ((1 - (-20f - lat) / 10f * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.09);
                k4 = (float) ((1 - (-20f - lat) / 10f * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 1.08);
                k5 = (float) ((1 - (-20f - lat) / 10f * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 1.07);
                k6 = (float) ((1 - (-20f - lat) / 10f * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.05);
                k7 = (float) ((1 - (-20f - lat) / 10f * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.05);
                k8 = (float) ((1 - (-20f - lat) / 10f * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 1.05);
                k9 = (float) ((1 - (-20f - lat) / 10f * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.07);
                k10 = (float) ((1 - (-20f - lat) / 10f * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 1.09);
                k11 = (float) ((1 - (-20f - lat) / 10f * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.1);
                k12 = (float) ((1 - (-20f - lat) / 10f * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11);

            }
            if (lon >= 11 && lon <= 26) {
                k1 = (float) ((1 - (-20f - lat) / 10f * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.03);
                k2 = (float) ((1 - (-20f - lat) / 10f * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.03);
                k3 = (float) ((1 - (-20f - lat) / 10f * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.03);
                k4 = (float) ((1 - (-20f - lat) / 10f * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 1.11);
                k5 = (float) ((1 - (-20f - lat) / 10f * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 1.18);
                k6 = (float) ((1 - (-20f - lat) / 10f * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.18);
                k7 = (float) ((1 - (-20f - lat) / 10f * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.18);
                k8 = (float) ((1 - (-20f - lat) / 10f * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 1.18);
                k9 = (float) ((1 - (-20f - lat) / 10f * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.16);
                k10 = (float) ((1 - (-20f - lat) / 10f * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 1.07);
                k11 = (float) ((1 - (-20f - lat) / 10f * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05);
                k12 = (float) ((1 - (-20f - lat) / 10f * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.05);
            }

        }
        if (lat >= -20 && lat < -10) {
            k1 = ((float) (1 - (-10f - lat) / 10f * -0.21f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86) * ((float) 0.96);
            k2 = ((float) (1 - (-10f - lat) / 10f * -0.17f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86) * ((float) 0.95);
            k3 = ((float) (1 - (-10f - lat) / 10f * -0.09f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82) * ((float) 1.08);
            k4 = ((float) (1 - (-10f - lat) / 10f * -0.02f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8) * 1.1800001f;
            k5 = ((float) (1 - (-10f - lat) / 10f * -0.03f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9) * ((float) 1.14);
            k6 = ((float) (1 - (-10f - lat) / 10f * -0.06f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99) * ((float) 1.08);
            k7 = ((float) (1 - (-10f - lat) / 10f * -0.06f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01) * ((float) 1.08);
            k8 = ((float) (1 - (-10f - lat) / 10f * -0.04f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02) * ((float) 1.11);
            k9 = ((float) (1 - (-10f - lat) / 10f * -0.03f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05) * ((float) 1.04);
            k10 = ((float) (1 - (-10f - lat) / 10f * -0.04f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2) * ((float) 1.07);
            k11 = ((float) (1 - (-10f - lat) / 10f * -0.05f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9) * ((float) 1.11);
            k12 = ((float) (1 - (-10f - lat) / 10f * -0.08f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f * ((float) 1.03);
        }
        if (lat >= -10 && lat < 0) {
            k1 = ((float) (1 - (0f - lat) / 10f * 0.04f)) * ((float) 1.11) * ((float) 1.05) * ((float) 0.86);
            k2 = ((float) (1 - (0f - lat) / 10f * 0.05f)) * ((float) 1.13) * ((float) 1.0) * ((float) 0.86);
            k3 = ((float) (1 - (0f - lat) / 10f * -0.08f)) * ((float) 1.04) * ((float) 0.98) * ((float) 0.82);
            k4 = ((float) (1 - (0f - lat) / 10f * -0.18f)) * ((float) 1.01) * ((float) 0.92) * ((float) 0.8);
            k5 = ((float) (1 - (0f - lat) / 10f * -0.14f)) * ((float) 0.94) * ((float) 0.85) * ((float) 0.9);
            k6 = ((float) (1 - (0f - lat) / 10f * -0.08f)) * ((float) 0.85) * 0.84000003f * ((float) 0.99);
            k7 = ((float) (1 - (0f - lat) / 10f * -0.08f)) * ((float) 0.82) * ((float) 0.86) * ((float) 1.01);
            k8 = ((float) (1 - (0f - lat) / 10f * -0.11f)) * 0.84000003f * ((float) 0.9) * ((float) 1.02);
            k9 = ((float) (1 - (0f - lat) / 10f * -0.04f)) * ((float) 0.93) * ((float) 0.95) * ((float) 1.05);
            k10 = ((float) (1 - (0f - lat) / 10f * -0.07f)) * ((float) 0.97) * ((float) 0.81) * ((float) 1.2);
            k11 = ((float) (1 - (0f - lat) / 10f * -0.11f)) * ((float) 1.02) * ((float) 1.0) * ((float) 0.9);
            k12 = ((float) (1 - (0f - lat) / 10f * -0.03f)) * ((float) 1.08) * ((float) 1.0) * 0.90999997f;
        }
        // At lat 0 the fraction is 1, giving the -10..0 band's factor at 0. Example for k1:
        // (1-0.14) * 1.11 * 1.05, the same as 1 * 1.11 * 1.05 * 0.86.
        if (lat >= 0 && lat < 10) {
            k1 = ((float) (1 - (10f - lat) / 10f * 0.14f)) * ((float) 1.11) * ((float) 1.05);
            k2 = ((float) (1 - (10f - lat) / 10f * 0.14f)) * ((float) 1.13) * ((float) 1.0);
            k3 = ((float) (1 - (10f - lat) / 10f * 0.18f)) * ((float) 1.04) * ((float) 0.98);
            k4 = ((float) (1 - (10f - lat) / 10f * 0.2f)) * ((float) 1.01) * ((float) 0.92);
            k5 = ((float) (1 - (10f - lat) / 10f * 0.1f)) * ((float) 0.94) * ((float) 0.85);
            k6 = ((float) (1 - (10f - lat) / 10f * 0.01f)) * ((float) 0.85) * 0.84000003f;
            k7 = ((float) (1 - (10f - lat) / 10f * -0.01f)) * ((float) 0.82) * ((float) 0.86);
            k8 = ((float) (1 - (10f - lat) / 10f * -0.02f)) * 0.84000003f * ((float) 0.9);
            k9 = ((float) (1 - (10f - lat) / 10f * -0.05f)) * ((float) 0.93) * ((float) 0.9);
            k10 = ((float) (1 - (10f - lat) / 10f * -0.02f)) * ((float) 0.97) * ((float) 0.87);
            k11 = ((float) (1 - (10f - lat) / 10f * 0.1f)) * ((float) 1.02) * ((float) 0.98);
            k12 = ((float) (1 - (10f - lat) / 10f * 0.09f)) * ((float) 1.08) * ((float) 1.02);
        }
        if (lat >= 10 && lat < 20) {
            k1 = ((float) (1 - (20f - lat) / 10f * -0.05f)) * ((float) 1.11);
            k2 = ((float) (1 - (20f - lat) / 10f * -0f)) * ((float) 1.13);
            k3 = ((float) (1 - (20f - lat) / 10f * 0.02f)) * ((float) 1.04);
            k4 = ((float) (1 - (20f - lat) / 10f * 0.08f)) * ((float) 1.01);
            k5 = ((float) (1 - (20f - lat) / 10f * 0.15f)) * ((float) 0.94);
            k6 = ((float) (1 - (20f - lat) / 10f * 0.16f)) * ((float) 0.85);
            k7 = ((float) (1 - (20f - lat) / 10f * 0.14f)) * ((float) 0.82);
            k8 = ((float) (1 - (20f - lat) / 10f * 0.1f)) * 0.84000003f;
            k9 = ((float) (1 - (20f - lat) / 10f * 0.1f)) * ((float) 0.93);
            k10 = ((float) (1 - (20f - lat) / 10f * 0.13f)) * ((float) 0.97);
            k11 = ((float) (1 - (20f - lat) / 10f * 0.02f)) * ((float) 1.02);
            k12 = ((float) (1 - (20f - lat) / 10f * -0.02f)) * ((float) 1.08);
            // Extra factor 0.92 for longitudes 75..180 within 10..20 north.
            if (lon >= 75 && lon <= 180) {
                k1 = (float) ((1 - (20f - lat) / 10f * -0.05f) * 1.11f * 0.92);
                k2 = (float) ((1 - (20f - lat) / 10f * -0f) * 1.13f * 0.92);
                k3 = (float) ((1 - (20f - lat) / 10f * 0.02f) * 1.04f * 0.92);
                k4 = (float) ((1 - (20f - lat) / 10f * 0.08f) * 1.01f * 0.92);
                k5 = (float) ((1 - (20f - lat) / 10f * 0.15f) * 0.94f * 0.92);
                k6 = (float) ((1 - (20f - lat) / 10f * 0.16f) * 0.85f * 0.92);
                k7 = (float) ((1 - (20f - lat) / 10f * 0.14f) * 0.82f * 0.92);
                k8 = (float) ((1 - (20f - lat) / 10f * 0.1f) * 0.84000003f * 0.92);
                k9 = (float) ((1 - (20f - lat) / 10f * 0.1f) * 0.93f * 0.92);
                k10 = (float) ((1 - (20f - lat) / 10f * 0.13f) * 0.97f * 0.92);
                k11 = (float) ((1 - (20f - lat) / 10f * 0.02f) * 1.02f * 0.92);
                k12 = (float) ((1 - (20f - lat) / 10f * -0.02f) * 1.08f * 0.92);
            }
        }
        // This band's edge at 30 is exactly 1, because the 30..40 band starts at 1.
        if (lat >= 20 && lat < 30) {
            k1 = (float) (1 - (30f - lat) / 10f * -0.11f);
            k2 = (float) (1 - (30f - lat) / 10f * -0.13f);
            k3 = (float) (1 - (30f - lat) / 10f * -0.04f);
            k4 = (float) (1 - (30f - lat) / 10f * -0.01f);
            k5 = (float) (1 - (30f - lat) / 10f * 0.06f);
            k6 = (float) (1 - (30f - lat) / 10f * 0.15f);
            k7 = (float) (1 - (30f - lat) / 10f * 0.18f);
            k8 = (float) (1 - (30f - lat) / 10f * 0.16f);
            k9 = (float) (1 - (30f - lat) / 10f * 0.07f);
            k10 = (float) (1 - (30f - lat) / 10f * 0.03f);
            k11 = (float) (1 - (30f - lat) / 10f * -0.02f);
            k12 = (float) (1 - (30f - lat) / 10f * -0.08f);

            // The ifs below run in order and each overwrites all twelve factors. A point matching
            // several windows keeps the last one. The lat 20..25, lon 5..29 case therefore takes
            // precedence.
            if (lon >= -125 && lon <= -100) {
                k1 = (float) ((1 - (30f - lat) / 10f * -0.11f) * 1.07);
                k2 = (float) ((1 - (30f - lat) / 10f * -0.13f) * 1.07);
                k3 = (float) ((1 - (30f - lat) / 10f * -0.04f) * 1.08);
                k4 = (float) ((1 - (30f - lat) / 10f * -0.01f) * 1.09);
                k5 = (float) ((1 - (30f - lat) / 10f * 0.06f) * 1.11);
                k6 = (float) ((1 - (30f - lat) / 10f * 0.15f) * 1.12);
                k7 = (float) ((1 - (30f - lat) / 10f * 0.18f) * 1.15);
                k8 = (float) ((1 - (30f - lat) / 10f * 0.16f) * 1.14);
                k9 = (float) ((1 - (30f - lat) / 10f * 0.07f) * 1.12);
                k10 = (float) ((1 - (30f - lat) / 10f * 0.03f) * 1.07);
                k11 = (float) ((1 - (30f - lat) / 10f * -0.02f) * 1.08);
                k12 = (float) ((1 - (30f - lat) / 10f * -0.08f) * 1.07);
            }

            // Applies 0.85 on top of the 1.07..1.15 factors for lat <= 27 and longitudes 75..100.
            // lon 100 itself falls here, not in the lon > 100 window below.
            if (lat <= 27 && lon >= 75 && lon <= 100) {
                k1 = (float) ((1 - (30f - lat) / 10f * -0.11f) * 1.07 * 0.85);
                k2 = (float) ((1 - (30f - lat) / 10f * -0.13f) * 1.07 * 0.85);
                k3 = (float) ((1 - (30f - lat) / 10f * -0.04f) * 1.08 * 0.85);
                k4 = (float) ((1 - (30f - lat) / 10f * -0.01f) * 1.09 * 0.85);
                k5 = (float) ((1 - (30f - lat) / 10f * 0.06f) * 1.11 * 0.85);
                k6 = (float) ((1 - (30f - lat) / 10f * 0.15f) * 1.12 * 0.85);
                k7 = (float) ((1 - (30f - lat) / 10f * 0.18f) * 1.15 * 0.85);
                k8 = (float) ((1 - (30f - lat) / 10f * 0.16f) * 1.14 * 0.85);
                k9 = (float) ((1 - (30f - lat) / 10f * 0.07f) * 1.12 * 0.85);
                k10 = (float) ((1 - (30f - lat) / 10f * 0.03f) * 1.07 * 0.85);
                k11 = (float) ((1 - (30f - lat) / 10f * -0.02f) * 1.08 * 0.85);
                k12 = (float) ((1 - (30f - lat) / 10f * -0.08f) * 1.07 * 0.85);

            }
            if (lon > 100 && lon <= 150) {
                k1 = (float) ((1 - (30f - lat) / 10f * -0.11f) * 1.07 * 0.65);
                k2 = (float) ((1 - (30f - lat) / 10f * -0.13f) * 1.07 * 0.65);
                k3 = (float) ((1 - (30f - lat) / 10f * -0.04f) * 1.08 * 0.65);
                k4 = (float) ((1 - (30f - lat) / 10f * -0.01f) * 1.09 * 0.65);
                k5 = (float) ((1 - (30f - lat) / 10f * 0.06f) * 1.11 * 0.65);
                k6 = (float) ((1 - (30f - lat) / 10f * 0.15f) * 1.12 * 0.65);
                k7 = (float) ((1 - (30f - lat) / 10f * 0.18f) * 1.15 * 0.65);
                k8 = (float) ((1 - (30f - lat) / 10f * 0.16f) * 1.14 * 0.65);
                k9 = (float) ((1 - (30f - lat) / 10f * 0.07f) * 1.12 * 0.65);
                k10 = (float) ((1 - (30f - lat) / 10f * 0.03f) * 1.07 * 0.65);
                k11 = (float) ((1 - (30f - lat) / 10f * -0.02f) * 1.08 * 0.65);
                k12 = (float) ((1 - (30f - lat) / 10f * -0.08f) * 1.07 * 0.65);

            }
            // north africa
            if (lat >= 20 && lat < 25 && lon >= 5 && lon <= 29) {
                k1 = (float) ((1 - (30f - lat) / 10f * -0.11f) * 1.07);
                k2 = (float) ((1 - (30f - lat) / 10f * -0.13f) * 1.07);
                k3 = (float) ((1 - (30f - lat) / 10f * -0.04f) * 1.07);
                k4 = (float) ((1 - (30f - lat) / 10f * -0.01f) * 1.07);
                k5 = (float) ((1 - (30f - lat) / 10f * 0.06f) * 1.07);
                k6 = (float) ((1 - (30f - lat) / 10f * 0.15f) * 1.07);
                k7 = (float) ((1 - (30f - lat) / 10f * 0.18f) * 1.07);
                k8 = (float) ((1 - (30f - lat) / 10f * 0.16f) * 1.07);
                k9 = (float) ((1 - (30f - lat) / 10f * 0.07f) * 1.07);
                k10 = (float) ((1 - (30f - lat) / 10f * 0.03f) * 1.07);
                k11 = (float) ((1 - (30f - lat) / 10f * -0.02f) * 1.07);
                k12 = (float) ((1 - (30f - lat) / 10f * -0.08f) * 1.07);

            }
        }
        // Here the fraction counts up from the equatorward edge (lat - 30) instead of down toward
        // the band top. The result is still 1 at 30, matching the band below.
        if (lat >= 30 && lat < 40) {
            k1 = ((float) (1 - (lat - 30f) / 10f * 0.15f));
            k2 = ((float) (1 - (lat - 30f) / 10f * 0.17f));
            k3 = ((float) (1 - (lat - 30f) / 10f * 0.21f));
            k4 = ((float) (1 - (lat - 30f) / 10f * 0.21f));
            k5 = ((float) (1 - (lat - 30f) / 10f * 0.17f));
            k6 = ((float) (1 - (lat - 30f) / 10f * 0.1f));
            k7 = ((float) (1 - (lat - 30f) / 10f * 0.05f));
            k8 = ((float) (1 - (lat - 30f) / 10f * 0.05f));
            k9 = ((float) (1 - (lat - 30f) / 10f * 0.05f));
            k10 = ((float) (1 - (lat - 30f) / 10f * 0.2f));
            k11 = ((float) (1 - (lat - 30f) / 10f * 0.25f));
            k12 = ((float) (1 - (lat - 30f) / 10f * 0.21f));

            if (lon >=-125 && lon <=-100){
                k1 = (float) ((1-(lat-30f)/10f*0.15f)*1.07);
                k2 = (float) ((1-(lat-30f)/10f*0.17f)*1.07);
                k3 = (float) ((1-(lat-30f)/10f*0.21f)*1.08);
                k4 = (float) ((1-(lat-30f)/10f*0.21f)*1.08);
                k5 = (float) ((1-(lat-30f)/10f*0.17f)*1.09);
                k6 = (float) ((1-(lat-30f)/10f*0.1f)*1.11);
                k7 = (float) ((1-(lat-30f)/10f*0.05f)*1.13);
                k8 = (float) ((1-(lat-30f)/10f*0.05f)*1.12);
                k9 = (float) ((1-(lat-30f)/10f*0.05f)*1.09);
                k10 = (float) ((1-(lat-30f)/10f*0.2f)*1.08);
                k11 = (float) ((1-(lat-30f)/10f*0.25f)*1.08);
                k12 = (float) ((1-(lat-30f)/10f*0.21f)*1.07);
            }

            // Uses an inclusive upper latitude of 35. In this band only lat 30..35 gets the 0.65
            // factor, while the 20..30 band applies it across its full width.
            if (lat >=30 && lat <=35 && lon >100 && lon<=150){
                k1 = (float) ((1-(lat-30f)/10f*0.15f)*0.65);
                k2 = (float) ((1-(lat-30f)/10f*0.17f)*0.65);
                k3 = (float) ((1-(lat-30f)/10f*0.21f)*0.65);
                k4 = (float) ((1-(lat-30f)/10f*0.21f)*0.65);
                k5 = (float) ((1-(lat-30f)/10f*0.17f)*0.65);
                k6 = (float) ((1-(lat-30f)/10f*0.1f)*0.65);
                k7 = (float) ((1-(lat-30f)/10f*0.05f)*0.65);
                k8 = (float) ((1-(lat-30f)/10f*0.05f)*0.65);
                k9 = (float) ((1-(lat-30f)/10f*0.05f)*0.65);
                k10 = (float) ((1-(lat-30f)/10f*0.2f)*0.65);
                k11 = (float) ((1-(lat-30f)/10f*0.25f)*0.65);
                k12 = (float) ((1-(lat-30f)/10f*0.21f)*0.65);
            }

        }
        if (lat >= 40 && lat < 50) {

            // Uses a 40..50 base of slope times edge constant, with an extra regional factor of
            // 1.09..1.16 for lat 42..48 and lon 95..110.
            if(lat >=42 && lat <48 && lon >=95 && lon <=110) {
                k1 = (float) ((1-(lat-40f)/10f*0.17f)*0.85f*1.09);
                k2 = (float) ((1-(lat-40f)/10f*0.15f)*0.83f*1.10);
                k3 = (float) ((1-(lat-40f)/10f*0.22f)*0.79f*1.12);
                k4 = (float) ((1-(lat-40f)/10f*0.24f)*0.79f*1.12);
                k5 = (float) ((1-(lat-40f)/10f*0.19f)*0.83f*1.13);
                k6 = (float) ((1-(lat-40f)/10f*0.22f)*0.90f*1.14);
                k7 = (float) ((1-(lat-40f)/10f*0.21f)*0.95f*1.16);
                k8 = (float) ((1-(lat-40f)/10f*0.17f)*0.95f*1.13);
                k9 = (float) ((1-(lat-40f)/10f*0.24f)*0.95f*1.12);
                k10 = (float) ((1-(lat-40f)/10f*0.29f)*0.80f*1.11);
                k11 = (float) ((1-(lat-40f)/10f*0.33f)*0.75f*1.10);
                k12 = (float) ((1-(lat-40f)/10f*0.21f)*0.79f*1.09);
            }else {
                k1 = ((float)(1-(lat-40f)/10f*0.17f))*0.85f;
                k2 = ((float)(1-(lat-40f)/10f*0.15f))*0.83f;
                k3 = ((float)(1-(lat-40f)/10f*0.22f))*0.79f;
                k4 = ((float)(1-(lat-40f)/10f*0.24f))*0.79f;
                k5 = ((float)(1-(lat-40f)/10f*0.19f))*0.83f;
                k6 = ((float)(1-(lat-40f)/10f*0.22f))*0.90f;
                k7 = ((float)(1-(lat-40f)/10f*0.21f))*0.95f;
                k8 = ((float)(1-(lat-40f)/10f*0.17f))*0.95f;
                k9 = ((float)(1-(lat-40f)/10f*0.24f))*0.95f;
                k10 = ((float)(1-(lat-40f)/10f*0.29f))*0.80f;
                k11 = ((float)(1-(lat-40f)/10f*0.33f))*0.75f;
                k12 = ((float)(1-(lat-40f)/10f*0.21f))*0.79f;
            }
        }
        // Here some months start above 1 (e.g. 1.02f, 1.14f) and use negative slopes. At lat 60
        // they all reach exactly 1 times the constants, which the 60..70 band continues from.
        if (lat >= 50 && lat < 60) {
            k1 = ((float)(1-(lat-50f)/10f*0.30f))*0.85f*0.83f;
            k2 = ((float)(1-(lat-50f)/10f*0.09f))*0.83f*0.85f;
            k3 = ((float)(1.02f-(lat-50f)/10f*-0.02f))*0.79f*0.78f;
            k4 = ((float)(1.14f-(lat-50f)/10f*-0.14f))*0.79f*0.76f;
            k5 = ((float)(1.08f-(lat-50f)/10f*-0.08f))*0.83f*0.81f;
            k6 = ((float)(1.02f-(lat-50f)/10f*-0.02f))*0.90f*0.78f;
            k7 = ((float)(1-(lat-50f)/10f*0f))*0.95f*0.79f;
            k8 = ((float)(1-(lat-50f)/10f*0.04f))*0.95f*0.83f;
            k9 = ((float)(1.02f-(lat-50f)/10f*-0.02f))*0.95f*0.76f;
            k10 = ((float)(1-(lat-50f)/10f*0.1f))*0.80f*0.71000004f;
            k11 = ((float)(1-(lat-50f)/10f*0.03f))*0.75f*0.66999996f;
            k12 = ((float)(1-(lat-50f)/10f*0.36f))*0.79f*0.79f;
        }
        if (lat >= 60 && lat < 70) {
            k1 = ((float)(1-(lat-60f)/10f*1f))*0.85f*0.83f*0.7f;
            k2 = ((float)(1-(lat-60f)/10f*0.33f))*0.83f*0.85f*0.90999997f;
            k3 = ((float)(1-(lat-60f)/10f*0.20f))*0.79f*0.78f*1.02f;
            k4 = ((float)(1-(lat-60f)/10f*0.14f))*0.79f*0.76f*1.14f;
            k5 = ((float)(1-(lat-60f)/10f*0.15f))*0.83f*0.81f*1.08f;
            k6 = ((float)(1-(lat-60f)/10f*0.10f))*0.90f*0.78f*1.02f;
            k7 = ((float)(1-(lat-60f)/10f*0.13f))*0.95f*0.79f*1.0f;
            k8 = ((float)(1-(lat-60f)/10f*0.13f))*0.95f*0.83f*0.96f;
            k9 = ((float)(1-(lat-60f)/10f*0.07f))*0.95f*0.76f*1.02f;
            k10 = ((float)(1-(lat-60f)/10f*0.06f))*0.80f*0.71000004f*0.9f;
            k11 = ((float)(1-(lat-60f)/10f*0.31f))*0.75f*0.66999996f*0.97f;
            k12 = ((float)(1-(lat-60f)/10f*1f))*0.79f*0.79f*0.64f;
        }
        // The final 0f factors force January and December to 0 at and above 70 north, as in polar
        // night.
        if (lat >= 70) {
            k1 = ((float)(1-(lat-70f)/10f*1f))*0.85f*0.83f*0.7f*0f;
            k2 = ((float)(1-(lat-70f)/10f*0.11f))*0.83f*0.85f*0.90999997f*0.66999996f;
            k3 = ((float)(1-(lat-70f)/10f*0.3f))*0.79f*0.78f*1.02f*0.8f;
            k4 = ((float)(1-(lat-70f)/10f*0.26f))*0.79f*0.76f*1.14f*0.86f;
            k5 = ((float)(1-(lat-70f)/10f*0.14f))*0.83f*0.81f*1.08f*0.85f;
            k6 = ((float)(1-(lat-70f)/10f*0f))*0.90f*0.78f*1.02f*0.9f;
            k7 = ((float)(1.05f-(lat-70f)/10f*-0.05f))*0.95f*0.79f*1.0f*0.87f;
            k8 = ((float)(1-(lat-70f)/10f*0.02f))*0.95f*0.83f*0.96f*0.87f;
            k9 = ((float)(1-(lat-70f)/10f*0.1f))*0.95f*0.76f*1.02f*0.93f;
            k10 = ((float)(1-(lat-70f)/10f*0.29f))*0.80f*0.71000004f*0.9f*0.94f;
            k11 = ((float)(1-(lat-70f)/10f*1f))*0.75f*0.66999996f*0.97f*0.69f;
            k12 = ((float)(1-(lat-70f)/10f*1f))*0.79f*0.79f*0.64f*0f;
        }
        // Each month is scaled by a fixed fraction (0.53..0.61) and its location factor. The
        // yearly figure is the plain mean of the twelve monthly values, not weighted by day count.
        jan_fin = (float)jan *0.53f * k1;
        feb_fin = (float)feb * 0.54f * k2;
        mar_fin = (float)mar * 0.58f * k3;
        apr_fin = (float)apr * 0.58f * k4;
        may_fin = (float)may * 0.59f * k5;
        jun_fin = (float)jun * 0.6f * k6;
        jul_fin = (float)jul * 0.61f * k7;
        aug_fin = (float)aug * 0.59f * k8;
        sep_fin = (float)sep * 0.55f * k9;
        oct_fin = (float)oct * 0.56f * k10;
        nov_fin = (float)nov * 0.55f * k11;
        dec_fin = (float)dec * 0.53f * k12;
        float of_irr = ((jan_fin + feb_fin + mar_fin +
                apr_fin + may_fin + jun_fin +
                jul_fin + aug_fin + sep_fin +
                oct_fin + nov_fin + dec_fin) / 12f);
        String irr_string = String.format(Locale.US, "%.3f", of_irr);
        solar.setText(irr_string);

        // now write results to shared prefs
        SharedPreferences irradiation = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor irr_results = irradiation.edit();
        // Monthly values are stored as two-decimal strings in kWh/m2/day. The yearly mean is
        // stored separately with three decimals, the same string shown in the view.
        irr_results.putString("jan_saved", String.format(Locale.US, "%.2f", jan_fin));
        irr_results.putString("feb_saved", String.format(Locale.US, "%.2f", feb_fin));
        irr_results.putString("mar_saved", String.format(Locale.US, "%.2f", mar_fin));
        irr_results.putString("apr_saved", String.format(Locale.US, "%.2f", apr_fin));
        irr_results.putString("may_saved", String.format(Locale.US, "%.2f", may_fin));
        irr_results.putString("jun_saved", String.format(Locale.US, "%.2f", jun_fin));
        irr_results.putString("jul_saved", String.format(Locale.US, "%.2f", jul_fin));
        irr_results.putString("aug_saved", String.format(Locale.US, "%.2f", aug_fin));
        irr_results.putString("sep_saved", String.format(Locale.US, "%.2f", sep_fin));
        irr_results.putString("oct_saved", String.format(Locale.US, "%.2f", oct_fin));
        irr_results.putString("nov_saved", String.format(Locale.US, "%.2f", nov_fin));
        irr_results.putString("dec_saved", String.format(Locale.US, "%.2f", dec_fin));
        irr_results.putString("total_irradiance", irr_string);
        irr_results.apply();

        // linechart
        lineChart = view.findViewById(R.id.linechart);
        // X values 1..12 are month numbers. They are also indices into the label array, whose
        // index 0 is empty.
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry(1f, jan_fin));
        entries.add(new Entry(2f, feb_fin));
        entries.add(new Entry(3f, mar_fin));
        entries.add(new Entry(4f, apr_fin));
        entries.add(new Entry(5f, may_fin));
        entries.add(new Entry(6f, jun_fin));
        entries.add(new Entry(7f, jul_fin));
        entries.add(new Entry(8f, aug_fin));
        entries.add(new Entry(9f, sep_fin));
        entries.add(new Entry(10f, oct_fin));
        entries.add(new Entry(11f, nov_fin));
        entries.add(new Entry(12f, dec_fin));

        LineDataSet dataSet = new LineDataSet(entries, ""); // add entries to dataset
        dataSet.setDrawFilled(true);
        dataSet.setLabel("Average monthly irradiance in kWh/m2/day");
        dataSet.setCircleColor(Color.parseColor("#F9AA33"));
        dataSet.setColors(ColorTemplate.rgb("#F9AA33"));
        dataSet.setLineWidth(4f);

        // On SDK 18 and later the fill uses the gradient drawable; older versions fall back to a
        // solid fill colour.
        if (Utils.getSDKInt() >= 18) {
            Drawable gr = ContextCompat.getDrawable(getActivity(), R.drawable.gradient_linechart);
            dataSet.setFillDrawable(gr);
        } else {
            dataSet.setFillColor(Color.parseColor("#F9AA33"));
        }
        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);

        Description description = new Description();
        description.setText("");
        lineChart.setTouchEnabled(true);
        lineChart.setDescription(description);
        lineChart.animateY(1000);
        lineChart.animateX(700);
        lineChart.setData(lineData);
        lineChart.invalidate();

        Legend legend = lineChart.getLegend();
        legend.setEnabled(true);
        legend.setTextColor(ColorTemplate.rgb("#ffffff")); // set legend to white

        YourMarkerView mv = new YourMarkerView(getActivity(), R.layout.tap_layout);
        lineChart.setMarker(mv); // Set the marker to the chart

        // The empty first label lets month number n map directly to values[n].
        String[] values = new String[] { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        XAxis xAxis = lineChart.getXAxis();
        YAxis yAxis = lineChart.getAxisRight();
        YAxis leftAxis = lineChart.getAxisLeft();
        yAxis.setAxisMinimum(0f);
        // getYMax only reflects the data after setData above. The 10% headroom keeps the top point
        // and marker inside the chart, and both y axes share the same range.
        yAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        yAxis.setTextColor(Color.parseColor("#ffffff"));
        leftAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setValueFormatter(new MyXAxisValueFormatter(values));
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(lineChart.getXChartMax());
    }
}
