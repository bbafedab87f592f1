package com.belsavia.solarpower;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Map screen where the user picks a location; the average monthly solar irradiance
 * for that location is then estimated and shown in a chart.
 */
public class FragmentLocation extends Fragment
        implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback {
    private GoogleMap mMap;
    private TextView solar, lat_view, lon_view;
    private String lat_saved, lon_saved;
    View view;
    LineChart lineChart;
    ProgressBar progressBar;
    public static int ITERATIONS;
    private float k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12, jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec, jan_fin, feb_fin, mar_fin, apr_fin, may_fin, jun_fin, jul_fin, aug_fin, sep_fin, oct_fin, nov_fin, dec_fin, Lat, Lon;
    private String Lat1_string, Lon1_string;
    private double atmosphRefractonDEG, date = 40179, geomanomDEG, solarZenithDEG, testhour, irradiation_1h, hourAngleDEG, meanEclipticDEG, sunlightDuration, sumirr = 0, equOfTimeMinutes, solarElevCorrectedDEG, eccentearthorbit, timezone = 2, sunDeclinDEG, sunAzimuth, vary, solarNoon, trueSolarTime, sunriseTime, sunsetTime, sunAtAscenDEG1, sunAtAscenDEG2, geomsunDEG, obliqCorrDEG, haSunrise, sunAppLongDEG, juliancentury, sunAtAscenDEG, sunEq, sunTrueAnomDEG, sunTrueDEG, sunRadVector, solarElevationDEG, julianday;
    Timer timer;
    Handler handler;
    Runnable runnable;
    private float jan_dayz = 31, feb_dayz = 28, mar_dayz = 31, apr_dayz = 30, may_dayz = 31, jun_dayz = 30, jul_dayz = 31, aug_dayz = 31, sep_dayz = 30, oct_dayz = 31, nov_dayz = 30, dec_dayz = 31;
    private Boolean checker = true;
    private Double lat, lon;

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.mMap = mMap;

        // Without either location permission the method returns early. The my-location layer, the
        // saved marker and the click listener are then never set up, so map taps do nothing.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        lat_saved = sp.getString("lat_saved", null);
        lon_saved = sp.getString("lon_saved", null);
        // Both coordinates must be saved for the stored ones to be used. Otherwise the map starts
        // at 0.000 / 0.000.
        if (lat_saved != null && lon_saved != null) {
            lat_view.setText(lat_saved);
            lon_view.setText(lon_saved);
        } else {
            lat_saved = "0.000";
            lon_saved = lat_saved;
            lat_view.setText("0.000");
            lon_view.setText("0.000");
        }
        // Clearing first leaves exactly one marker on the map.
        mMap.clear();
        Lat = Float.parseFloat(lat_saved);
        Lon = Float.parseFloat(lon_saved);

        LatLng latlng = new LatLng(Lat, Lon);
        mMap.addMarker(new MarkerOptions().position(latlng));
        LatLng latLng = new LatLng(Lat, Lon);

        // Zoom 10 centres closely on a saved place. Zoom 1 shows nearly the whole world when
        // nothing is stored.
        if (sp.getString("lat_saved", null) != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 10);
            mMap.animateCamera(cu);
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 1);
            mMap.animateCamera(cu);
        }


        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // The checker flag allows only one computation at a time. Clicks are ignored until
                // the UI-thread chart update sets it back to true.
                if (checker == true) {
                    checker = false;
                    // The progress task is started first so the bar shows while the timer thread
                    // computes. It polls checker to know when to hide the bar.
                    new MyAsyncTaskProgress(getActivity()).execute("Progress");
                    mMap.clear();
                    Lat = (float) point.latitude;
                    Lon = (float) point.longitude;
                    LatLng latlng = new LatLng(Lat, Lon);
                    // The coordinates are stored as 3-decimal US-format strings, matching what
                    // onMapReady later parses with Float.parseFloat.
                    Lat1_string = String.format(Locale.US, "%.3f", Lat);
                    Lon1_string = String.format(Locale.US, "%.3f", Lon);
                    lat_view.setText(Lat1_string);
                    lon_view.setText(Lon1_string);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("lat_saved", Lat1_string);
                    editor.putString("lon_saved", Lon1_string);
                    editor.apply();
                    mMap.addMarker(new MarkerOptions().position(latlng));
                    lat = (double) Lat;
                    lon = (double) Lon;
                    // Every accumulator must be zeroed before a new run, because the loop only
                    // adds to them.
                    sumirr = 0;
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
                    jan_fin = 0;
                    feb_fin = 0;
                    mar_fin = 0;
                    apr_fin = 0;
                    may_fin = 0;
                    jun_fin = 0;
                    jul_fin = 0;
                    aug_fin = 0;
                    sep_fin = 0;
                    oct_fin = 0;
                    nov_fin = 0;
                    dec_fin = 0;
                    // Handler() with no argument binds to the current thread's Looper, so this
                    // click handler must run on the main thread.
                    handler = new Handler();
                    // The runnable cancels the Timer from the main thread. The already-running
                    // task still finishes, so no further runs are scheduled.
                    runnable = new Runnable() {
                        public void run() {
                            timer.cancel();
                        }
                    };

                    timer = new Timer();
                    // The schedule is a one-shot task after a 10 ms delay. The whole year
                    // simulation and the band logic run on the Timer's background thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(runnable);
                            date = 40179;
                            // The loop runs one 365-day year of serials, 40179 to 40543 inclusive,
                            // and 24 hourly samples per day: 8760 passes in all. Each pass
                            // overwrites the shared double fields, so only one run at a time may
                            // use them. The checker flag in onMapClick enforces this.
                            while (date <= 40543) {
                                testhour = 1;
                                while (testhour <= 24) {
                                    // The date is a spreadsheet-style day serial, and adding
                                    // 2415018.5 turns it into a Julian day. testhour/24 adds the
                                    // fraction of the day, and timezone/24 moves local clock time
                                    // to UT. Both are doubles, so the division is not truncated.
                                    julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                                    juliancentury = (julianday - 2451545) / 36525;
                                    // Only the geometric mean longitude is reduced mod 360. The
                                    // anomaly stays unreduced, which trigonometric functions
                                    // tolerate.
                                    geomsunDEG = (280.46646 + juliancentury * (36000.76983 + 0.0003032 * juliancentury)) % 360;
                                    geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                                    eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);
                                    sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289;
                                    sunTrueDEG = (geomsunDEG + sunEq);
                                    sunTrueAnomDEG = (geomanomDEG + sunEq);
                                    sunRadVector = ((1.0000001018) * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                                    sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));
                                    // The mean obliquity is 23° 26′ 21.448″ minus a century-scaled
                                    // drift, converted to decimal degrees through /60/60.
                                    meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                                    obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));
                                    sunAtAscenDEG1 = Math.cos(Math.toRadians((sunAppLongDEG)));
                                    sunAtAscenDEG2 = (Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)));
                                    // atan2 keeps the right-ascension quadrant, where a plain atan
                                    // of the ratio would lose it.
                                    sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                                    sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * (Math.sin(Math.toRadians(sunAppLongDEG)))));
                                    vary = (Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2)));
                                    // The factor 4 converts degrees of the sun's offset into
                                    // minutes of time, giving the equation of time in minutes.
                                    equOfTimeMinutes = 4 * Math.toDegrees(vary * Math.sin((2 * Math.toRadians(geomsunDEG))) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos((2 * Math.toRadians(geomsunDEG))) - 0.5 * vary * vary * Math.sin((4 * Math.toRadians(geomsunDEG))) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin((2 * Math.toRadians(geomanomDEG))));
                                    // This is the sunrise hour angle for the sun's centre at
                                    // 90.833° zenith. When the acos argument leaves [−1, 1], as in
                                    // polar day or night, Math.acos returns NaN. The NaN then
                                    // spreads into sunrise, sunset and sunlightDuration, but not
                                    // into the irradiation sum.
                                    haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                                    // Solar noon is expressed as a fraction of a day: 720 minutes
                                    // is clock noon, 4 min per degree of longitude, and the
                                    // timezone is in hours × 60.
                                    solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                                    sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440;
                                    sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440;
                                    sunlightDuration = 8 * haSunrise;
                                    // This is true solar time in minutes. Java's % keeps the sign
                                    // of the dividend, so a west-of-zone longitude can leave a
                                    // negative value, and the branch below handles it.
                                    trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
                                    // Dividing minutes by 4 gives degrees (1440 min / 360°).
                                    // Shifting by ±180 makes the hour angle 0 at solar noon and
                                    // negative in the morning. For example, 720 min gives 180 −
                                    // 180 = 0.
                                    if (trueSolarTime / 4 < 0) {
                                        hourAngleDEG = trueSolarTime / 4 + 180;
                                    } else {
                                        hourAngleDEG = trueSolarTime / 4 - 180;
                                    }
                                    solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));
                                    solarElevationDEG = 90 - solarZenithDEG;
                                    // The refraction is piecewise by elevation band. The three
                                    // lower formulas yield arcseconds, so they are divided by 3600
                                    // to get degrees. Above 85° the refraction is treated as zero.
                                    if (solarElevationDEG > 85) {
                                        atmosphRefractonDEG = 0;
                                    } else if (solarElevationDEG > 5) {
                                        atmosphRefractonDEG = 58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3)) + 0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5));
                                        atmosphRefractonDEG = atmosphRefractonDEG / 3600;
                                    } else if (solarElevationDEG > -0.575) {
                                        atmosphRefractonDEG = (1735 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711))) / 3600;
                                    } else {
                                        atmosphRefractonDEG = -20.772 / Math.tan(Math.toRadians(solarElevationDEG)) / 3600;
                                    }
                                    solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;
                                    // The azimuth is measured clockwise from north. The acos gives
                                    // an angle from south, so afternoon (positive hour angle) and
                                    // morning use mirrored offsets of 180 and 540, wrapped by %
                                    // 360.
                                    if (hourAngleDEG > 0) {
                                        sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * (Math.cos(Math.toRadians(solarZenithDEG)))) - (Math.sin(Math.toRadians(sunDeclinDEG)))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))) + 180) % 360;
                                    } else {
                                        sunAzimuth = (540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * (Math.cos(Math.toRadians(solarZenithDEG)))) - (Math.sin(Math.toRadians(sunDeclinDEG)))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360;
                                    }

                                    // Samples with the refracted sun at or below the horizon add
                                    // nothing. This also keeps 1/cos from growing without bound,
                                    // or turning negative, past 90° zenith.
                                    if (solarElevCorrectedDEG > 0) {
                                        // This is a clear-sky estimate: 1.353 × 0.7^(0.678 /
                                        // cos(zenith)), because (0.7^a)^0.678 equals
                                        // 0.7^(0.678·a). With the sun straight overhead, cos is 1
                                        // and the result is about 1.353 × 0.785 ≈ 1.06. The value
                                        // falls toward 0 as the corrected elevation nears the
                                        // horizon.
                                        irradiation_1h = 1.353 * Math.pow(Math.pow(0.7, 1 / Math.cos(Math.toRadians(90 - solarElevCorrectedDEG))), 0.678);
                                    } else {
                                        irradiation_1h = 0;
                                    }
                                    // This only clamps the result at zero after the power formula.
                                    // The branch above already returns 0 for a sun below the
                                    // horizon.
                                    if (irradiation_1h < 0) {
                                        irradiation_1h = 0;
                                    }
                                    sumirr += irradiation_1h;


                                    // Each hourly value is divided by its month's day count, so
                                    // after the loop each month variable holds an average daily
                                    // total, the sum of that month's hourly samples. For example,
                                    // January's 31 days × 24 samples, each divided by 31, give the
                                    // mean of January's daily sums.
                                    if (date < jan_dayz + 40179) {
                                        jan += irradiation_1h / jan_dayz;
                                        if (date == 40179) {
                                            double firstHour = testhour;
                                        }
                                    }
                                    // The month windows are half-open ranges built from cumulative
                                    // day counts: Jan [40179, 40210), Feb [40210, 40238) and so
                                    // on. February has 28 days. With 365 consecutive serials,
                                    // every sample falls in exactly one window.
                                    if (date >= jan_dayz + 40179 && date < jan_dayz + 40179 + feb_dayz) {
                                        feb += irradiation_1h / feb_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz) {
                                        mar += irradiation_1h / mar_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz) {
                                        apr += irradiation_1h / apr_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz) {
                                        may += irradiation_1h / may_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz) {
                                        jun += irradiation_1h / jun_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz) {
                                        jul += irradiation_1h / jul_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz) {
                                        aug += irradiation_1h / aug_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz) {
                                        sep += irradiation_1h / sep_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz) {
                                        oct += irradiation_1h / oct_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz) {
                                        nov += irradiation_1h / nov_dayz;
                                    }
                                    if (date >= jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz && date < jan_dayz + 40179 + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz + dec_dayz) {
                                        dec += irradiation_1h / dec_dayz;
                                    }
                                    testhour++;

                                }
                                date++;
                            }
                            // All twelve factors reset to 1 before the bands. A latitude that
                            // matches no band below keeps a factor of 1. No band matches a NaN
                            // latitude, so it also keeps 1.
                            k1 = k2 = k3 = k4 = k5 = k6 = k7 = k8 = k9 = k10 = k11 = k12 = 1;

                            // southern latitudes

                            if (lat < -55) {
                                // Below −55° the scale is interpolated over 45° from −55, and each
                                // month carries the whole chain of band products down to this
                                // band. For example, at lat −70, k1 = (1 − 15/45 × 0.22) × chain ≈
                                // 0.927 × chain.
                                k1 = (float) (1 - (-55 - lat) / 45 * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.9f * 0.78f;
                                k2 = (float) (1 - (-55 - lat) / 45 * 0.23f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f * 0.77f;
                                k3 = (float) (1 - (-55 - lat) / 45 * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f * 0.77f;
                                k4 = (float) (1 - (-55 - lat) / 45 * 0.23f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f * 0.90999997f * 0.77f;
                                k5 = (float) (1 - (-55 - lat) / 45 * 0.15f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f * 0.89f * 0.85f;
                                k6 = (float) (1 - (-55 - lat) / 45 * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f * 0.73f;
                                k7 = (float) (1 - (-55 - lat) / 45 * 0.25) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f * 0.75f;
                                k8 = (float) (1 - (-55 - lat) / 45 * 0.23f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f * 0.77f;
                                k9 = (float) (1 - (-55 - lat) / 45 * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f * 0.79f;
                                k10 = (float) (1 - (-55 - lat) / 45 * 0.14f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f * 0.89f * 0.86f;
                                k11 = (float) (1 - (-55 - lat) / 45 * 0.19f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f * 0.81f;
                                k12 = (float) (1 - (-55 - lat) / 45 * 0.21f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f * 0.79f;
                            }
                            // Each band scales linearly from its edge with a per-month slope, then
                            // multiplies the constant chain it inherits from the next band toward
                            // the equator. For example, at lat −47.5: (−40 − (−47.5))/15 = 0.5, so
                            // k1 = (1 − 0.5 × 0.22) × 1.11 × … × 0.9.
                            if (lat >= -55 && lat < -40) {
                                k1 = (float) (1 - (-40 - lat) / 15 * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.9f;
                                k2 = (float) (1 - (-40 - lat) / 15 * 0.23f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f;
                                k3 = (float) (1 - (-40 - lat) / 15 * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f;
                                k4 = (float) (1 - (-40 - lat) / 15 * 0.23f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f * 0.90999997f;
                                k5 = (float) (1 - (-40 - lat) / 15 * 0.15f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f * 0.89f;
                                k6 = (float) (1 - (-40 - lat) / 15 * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f;
                                k7 = (float) (1 - (-40 - lat) / 15 * 0.25) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f;
                                k8 = (float) (1 - (-40 - lat) / 15 * 0.23f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f;
                                k9 = (float) (1 - (-40 - lat) / 15 * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f;
                                k10 = (float) (1 - (-40 - lat) / 15 * 0.14f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f * 0.89f;
                                k11 = (float) (1 - (-40 - lat) / 15 * 0.19f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f;
                                k12 = (float) (1 - (-40 - lat) / 15 * 0.21f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f;
                            }
                            if (lat >= -40 && lat < -30) {
                                k1 = (float) (1 - (-30 - lat) / 10 * 0.1f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f;
                                k2 = (float) (1 - (-30 - lat) / 10 * 0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f;
                                k3 = (float) (1 - (-30 - lat) / 10 * 0.06f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f;
                                k4 = (float) (1 - (-30 - lat) / 10 * 0.09f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f;
                                k5 = (float) (1 - (-30 - lat) / 10 * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f;
                                k6 = (float) (1 - (-30 - lat) / 10 * 0.13f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f;
                                k7 = (float) (1 - (-30 - lat) / 10 * 0.09f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f;
                                k8 = (float) (1 - (-30 - lat) / 10 * 0.06f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f;
                                k9 = (float) (1 - (-30 - lat) / 10 * 0.07f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f;
                                k10 = (float) (1 - (-30 - lat) / 10 * 0.11f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f;
                                k11 = (float) (1 - (-30 - lat) / 10 * 0.1f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f;
                                k12 = (float) (1 - (-30 - lat) / 10 * 0.13f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f;
                            }
                            // Here a negative slope raises the factor toward −30. For example, at
                            // lat −30, k1 = (1 + 1 × 0.08) × chain.
                            if (lat >= -30 && lat < -20) {
                                k1 = (float) (1 - (-20 - lat) / 10 * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f;
                                k2 = (float) (1 - (-20 - lat) / 10 * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f;
                                k3 = (float) (1 - (-20 - lat) / 10 * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f;
                                k4 = (float) (1 - (-20 - lat) / 10 * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f;
                                k5 = (float) (1 - (-20 - lat) / 10 * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f;
                                k6 = (float) (1 - (-20 - lat) / 10 * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f;
                                k7 = (float) (1 - (-20 - lat) / 10 * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f;
                                k8 = (float) (1 - (-20 - lat) / 10 * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f;
                                k9 = (float) (1 - (-20 - lat) / 10 * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f;
                                k10 = (float) (1 - (-20 - lat) / 10 * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f;
                                k11 = (float) (1 - (-20 - lat) / 10 * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f;
                                k12 = (float) (1 - (-20 - lat) / 10 * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f;

                                // These longitude windows replace the band's twelve values
                                // entirely, with one extra regional multiplier per month. They are
                                // not applied on top of the base values. The two windows do not
                                // overlap, so at most one applies.
                                if (lon >= -75 && lon <= -65) {
                                    k1 = (float) ((1 - (-20 - lat) / 10 * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.11);
                                    k2 = (float) ((1 - (-20 - lat) / 10 * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.1);
                                    k3 = (float) ((1 - (-20 - lat) / 10 * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.09);
                                    k4 = (float) ((1 - (-20 - lat) / 10 * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 1.08);
                                    k5 = (float) ((1 - (-20 - lat) / 10 * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 1.07);
                                    k6 = (float) ((1 - (-20 - lat) / 10 * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.05);
                                    k7 = (float) ((1 - (-20 - lat) / 10 * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.05);
                                    k8 = (float) ((1 - (-20 - lat) / 10 * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 1.05);
                                    k9 = (float) ((1 - (-20 - lat) / 10 * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.07);
                                    k10 = (float) ((1 - (-20 - lat) / 10 * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 1.09);
                                    k11 = (float) ((1 - (-20 - lat) / 10 * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.1);
                                    k12 = (float) ((1 - (-20 - lat) / 10 * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11);
                                }
                                if (lon >= 11 && lon <= 26) {
                                    k1 = (float) ((1 - (-20 - lat) / 10 * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.03);
                                    k2 = (float) ((1 - (-20 - lat) / 10 * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.03);
                                    k3 = (float) ((1 - (-20 - lat) / 10 * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.03);
                                    k4 = (float) ((1 - (-20 - lat) / 10 * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 1.11);
                                    k5 = (float) ((1 - (-20 - lat) / 10 * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 1.18);
                                    k6 = (float) ((1 - (-20 - lat) / 10 * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.18);
                                    k7 = (float) ((1 - (-20 - lat) / 10 * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.18);
                                    k8 = (float) ((1 - (-20 - lat) / 10 * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 1.18);
                                    k9 = (float) ((1 - (-20 - lat) / 10 * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.16);
                                    k10 = (float) ((1 - (-20 - lat) / 10 * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 1.07);
                                    k11 = (float) ((1 - (-20 - lat) / 10 * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05);
                                    k12 = (float) ((1 - (-20 - lat) / 10 * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.05);
                                }
                            }
                            if (lat >= -20 && lat < -10) {
                                k1 = (float) (1 - (-10 - lat) / 10 * -0.21f) * 1.11f * 1.05f * 0.86f * 0.96f;
                                k2 = (float) (1 - (-10 - lat) / 10 * -0.17f) * 1.13f * 1.0f * 0.86f * 0.95f;
                                k3 = (float) (1 - (-10 - lat) / 10 * -0.09f) * 1.04f * 0.98f * 0.82f * 1.08f;
                                k4 = (float) (1 - (-10 - lat) / 10 * -0.02f) * 1.01f * 0.92f * 0.8f * 1.1800001f;
                                k5 = (float) (1 - (-10 - lat) / 10 * -0.03f) * 0.94f * 0.85f * 0.9f * 1.14f;
                                k6 = (float) (1 - (-10 - lat) / 10 * -0.06f) * 0.85f * 0.84000003f * 0.99f * 1.08f;
                                k7 = (float) (1 - (-10 - lat) / 10 * -0.06f) * 0.82f * 0.86f * 1.01f * 1.08f;
                                k8 = (float) (1 - (-10 - lat) / 10 * -0.04f) * 0.84000003f * 0.9f * 1.02f * 1.11f;
                                k9 = (float) (1 - (-10 - lat) / 10 * -0.03f) * 0.93f * 0.95f * 1.05f * 1.04f;
                                k10 = (float) (1 - (-10 - lat) / 10 * -0.04f) * 0.97f * 0.81f * 1.2f * 1.07f;
                                k11 = (float) (1 - (-10 - lat) / 10 * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f;
                                k12 = (float) (1 - (-10 - lat) / 10 * -0.08f) * 1.08f * 1.0f * 0.90999997f * 1.03f;
                            }
                            if (lat >= -10 && lat < 0) {
                                k1 = (float) (1 - (0 - lat) / 10 * 0.04f) * 1.11f * 1.05f * 0.86f;
                                k2 = (float) (1 - (0 - lat) / 10 * 0.05f) * 1.13f * 1.0f * 0.86f;
                                k3 = (float) (1 - (0 - lat) / 10 * -0.08f) * 1.04f * 0.98f * 0.82f;
                                k4 = (float) (1 - (0 - lat) / 10 * -0.18f) * 1.01f * 0.92f * 0.8f;
                                k5 = (float) (1 - (0 - lat) / 10 * -0.14f) * 0.94f * 0.85f * 0.9f;
                                k6 = (float) (1 - (0 - lat) / 10 * -0.08f) * 0.85f * 0.84000003f * 0.99f;
                                k7 = (float) (1 - (0 - lat) / 10 * -0.08f) * 0.82f * 0.86f * 1.01f;
                                k8 = (float) (1 - (0 - lat) / 10 * -0.11f) * 0.84000003f * 0.9f * 1.02f;
                                k9 = (float) (1 - (0 - lat) / 10 * -0.04f) * 0.93f * 0.95f * 1.05f;
                                k10 = (float) (1 - (0 - lat) / 10 * -0.07f) * 0.97f * 0.81f * 1.2f;
                                k11 = (float) (1 - (0 - lat) / 10 * -0.11f) * 1.02f * 1.0f * 0.9f;
                                k12 = (float) (1 - (0 - lat) / 10 * -0.03f) * 1.08f * 1.0f * 0.90999997f;
                            }
// northern latitudes
                            if (lat >= 0 && lat < 10) {
                                // At the equator (lat 0), (10 − 0)/10 = 1, so k1 = (1 − 0.14) ×
                                // 1.11 × 1.05 ≈ 1.002.
                                k1 = (float) (1 - (10 - lat) / 10 * 0.14f) * 1.11f * 1.05f;
                                k2 = (float) (1 - (10 - lat) / 10 * 0.14f) * 1.13f * 1.0f;
                                k3 = (float) (1 - (10 - lat) / 10 * 0.18f) * 1.04f * 0.98f;
                                k4 = (float) (1 - (10 - lat) / 10 * 0.2f) * 1.01f * 0.92f;
                                k5 = (float) (1 - (10 - lat) / 10 * 0.1f) * 0.94f * 0.85f;
                                k6 = (float) (1 - (10 - lat) / 10 * 0.01f) * 0.85f * 0.84000003f;
                                k7 = (float) (1 - (10 - lat) / 10 * -0.01f) * 0.82f * 0.86f;
                                k8 = (float) (1 - (10 - lat) / 10 * -0.02f) * 0.84000003f * 0.9f;
                                k9 = (float) (1 - (10 - lat) / 10 * -0.05f) * 0.93f * 0.9f;
                                k10 = (float) (1 - (10 - lat) / 10 * -0.02f) * 0.97f * 0.87f;
                                k11 = (float) (1 - (10 - lat) / 10 * 0.1f) * 1.02f * 0.98f;
                                k12 = (float) (1 - (10 - lat) / 10 * 0.09f) * 1.08f * 1.02f;
                            }
                            // 10–20° band. The base values can be replaced below by a 0.92
                            // multiplier when longitude is 75–180.
                            if (lat >= 10 && lat < 20) {
                                k1 = (float) (1 - (20 - lat) / 10 * -0.05f) * 1.11f;
                                k2 = (float) (1 - (20 - lat) / 10 * -0.0) * 1.13f;
                                k3 = (float) (1 - (20 - lat) / 10 * 0.02f) * 1.04f;
                                k4 = (float) (1 - (20 - lat) / 10 * 0.08f) * 1.01f;
                                k5 = (float) (1 - (20 - lat) / 10 * 0.15f) * 0.94f;
                                k6 = (float) (1 - (20 - lat) / 10 * 0.16f) * 0.85f;
                                k7 = (float) (1 - (20 - lat) / 10 * 0.14f) * 0.82f;
                                k8 = (float) (1 - (20 - lat) / 10 * 0.1f) * 0.84000003f;
                                k9 = (float) (1 - (20 - lat) / 10 * 0.1f) * 0.93f;
                                k10 = (float) (1 - (20 - lat) / 10 * 0.13f) * 0.97f;
                                k11 = (float) (1 - (20 - lat) / 10 * 0.02f) * 1.02f;
                                k12 = (float) (1 - (20 - lat) / 10 * -0.02f) * 1.08f;
                                if (lon >= 75 && lon <= 180) {
                                    k1 = (float) ((1 - (20 - lat) / 10 * -0.05f) * 1.11f * 0.92);
                                    k2 = (float) ((1 - (20 - lat) / 10 * -0.0) * 1.13f * 0.92);
                                    k3 = (float) ((1 - (20 - lat) / 10 * 0.02f) * 1.04f * 0.92);
                                    k4 = (float) ((1 - (20 - lat) / 10 * 0.08f) * 1.01f * 0.92);
                                    k5 = (float) ((1 - (20 - lat) / 10 * 0.15f) * 0.94f * 0.92);
                                    k6 = (float) ((1 - (20 - lat) / 10 * 0.16f) * 0.85f * 0.92);
                                    k7 = (float) ((1 - (20 - lat) / 10 * 0.14f) * 0.82f * 0.92);
                                    k8 = (float) ((1 - (20 - lat) / 10 * 0.1f) * 0.84000003f * 0.92);
                                    k9 = (float) ((1 - (20 - lat) / 10 * 0.1f) * 0.93f * 0.92);
                                    k10 = (float) ((1 - (20 - lat) / 10 * 0.13f) * 0.97f * 0.92);
                                    k11 = (float) ((1 - (20 - lat) / 10 * 0.02f) * 1.02f * 0.92);
                                    k12 = (float) ((1 - (20 - lat) / 10 * -0.02f) * 1.08f * 0.92);
                                }
                            }
                            // In the 20–30° band the overrides run in sequence, and each later
                            // matching block overwrites the earlier one. A point at lat 22, lon
                            // 110 ends with the 0.65 set. A point at lat 22, lon 20 ends with the
                            // plain 1.07 set.
                            if (lat >= 20 && lat < 30) {
                                k1 = (float) (1 - (30 - lat) / 10 * -0.11f);
                                k2 = (float) (1 - (30 - lat) / 10 * -0.13f);
                                k3 = (float) (1 - (30 - lat) / 10 * -0.04f);
                                k4 = (float) (1 - (30 - lat) / 10 * -0.01f);
                                k5 = (float) (1 - (30 - lat) / 10 * 0.06f);
                                k6 = (float) (1 - (30 - lat) / 10 * 0.15f);
                                k7 = (float) (1 - (30 - lat) / 10 * 0.18f);
                                k8 = (float) (1 - (30 - lat) / 10 * 0.16f);
                                k9 = (float) (1 - (30 - lat) / 10 * 0.07f);
                                k10 = (float) (1 - (30 - lat) / 10 * 0.03f);
                                k11 = (float) (1 - (30 - lat) / 10 * -0.02f);
                                k12 = (float) (1 - (30 - lat) / 10 * -0.08f);
                                if (lon >= -125 && lon <= -100) {
                                    k1 = (float) ((1 - (30 - lat) / 10 * -0.11f) * 1.07);
                                    k2 = (float) ((1 - (30 - lat) / 10 * -0.13f) * 1.07);
                                    k3 = (float) ((1 - (30 - lat) / 10 * -0.04f) * 1.08);
                                    k4 = (float) ((1 - (30 - lat) / 10 * -0.01f) * 1.09);
                                    k5 = (float) ((1 - (30 - lat) / 10 * 0.06f) * 1.11);
                                    k6 = (float) ((1 - (30 - lat) / 10 * 0.15f) * 1.12);
                                    k7 = (float) ((1 - (30 - lat) / 10 * 0.18f) * 1.15);
                                    k8 = (float) ((1 - (30 - lat) / 10 * 0.16f) * 1.14);
                                    k9 = (float) ((1 - (30 - lat) / 10 * 0.07f) * 1.12);
                                    k10 = (float) ((1 - (30 - lat) / 10 * 0.03f) * 1.07);
                                    k11 = (float) ((1 - (30 - lat) / 10 * -0.02f) * 1.08);
                                    k12 = (float) ((1 - (30 - lat) / 10 * -0.08f) * 1.07);
                                }
                                // This override applies only south of 27°, so the upper part of
                                // the band, lon 75–100, keeps the base values.
                                if (lat <= 27 && lon >= 75 && lon <= 100) {
                                    k1 = (float) ((1 - (30 - lat) / 10 * -0.11f) * 1.07 * 0.85);
                                    k2 = (float) ((1 - (30 - lat) / 10 * -0.13f) * 1.07 * 0.85);
                                    k3 = (float) ((1 - (30 - lat) / 10 * -0.04f) * 1.08 * 0.85);
                                    k4 = (float) ((1 - (30 - lat) / 10 * -0.01f) * 1.09 * 0.85);
                                    k5 = (float) ((1 - (30 - lat) / 10 * 0.06f) * 1.11 * 0.85);
                                    k6 = (float) ((1 - (30 - lat) / 10 * 0.15f) * 1.12 * 0.85);
                                    k7 = (float) ((1 - (30 - lat) / 10 * 0.18f) * 1.15 * 0.85);
                                    k8 = (float) ((1 - (30 - lat) / 10 * 0.16f) * 1.14 * 0.85);
                                    k9 = (float) ((1 - (30 - lat) / 10 * 0.07f) * 1.12 * 0.85);
                                    k10 = (float) ((1 - (30 - lat) / 10 * 0.03f) * 1.07 * 0.85);
                                    k11 = (float) ((1 - (30 - lat) / 10 * -0.02f) * 1.08 * 0.85);
                                    k12 = (float) ((1 - (30 - lat) / 10 * -0.08f) * 1.07 * 0.85);
                                }
                                if (lon > 100 && lon <= 150) {
                                    k1 = (float) ((1 - (30 - lat) / 10 * -0.11f) * 1.07 * 0.65);
                                    k2 = (float) ((1 - (30 - lat) / 10 * -0.13f) * 1.07 * 0.65);
                                    k3 = (float) ((1 - (30 - lat) / 10 * -0.04f) * 1.08 * 0.65);
                                    k4 = (float) ((1 - (30 - lat) / 10 * -0.01f) * 1.09 * 0.65);
                                    k5 = (float) ((1 - (30 - lat) / 10 * 0.06f) * 1.11 * 0.65);
                                    k6 = (float) ((1 - (30 - lat) / 10 * 0.15f) * 1.12 * 0.65);
                                    k7 = (float) ((1 - (30 - lat) / 10 * 0.18f) * 1.15 * 0.65);
                                    k8 = (float) ((1 - (30 - lat) / 10 * 0.16f) * 1.14 * 0.65);
                                    k9 = (float) ((1 - (30 - lat) / 10 * 0.07f) * 1.12 * 0.65);
                                    k10 = (float) ((1 - (30 - lat) / 10 * 0.03f) * 1.07 * 0.65);
                                    k11 = (float) ((1 - (30 - lat) / 10 * -0.02f) * 1.08 * 0.65);
                                    k12 = (float) ((1 - (30 - lat) / 10 * -0.08f) * 1.07 * 0.65);
                                }
                                // This 1.07 set uses the same multiplier for all months, unlike
                                // the month-specific overrides above.
                                if (lat >= 20 && lat < 25) {
                                    if (lon >= 5 && lon <= 29) {
                                        k1 = (float) ((1 - (30 - lat) / 10 * -0.11f) * 1.07);
                                        k2 = (float) ((1 - (30 - lat) / 10 * -0.13f) * 1.07);
                                        k3 = (float) ((1 - (30 - lat) / 10 * -0.04f) * 1.07);
                                        k4 = (float) ((1 - (30 - lat) / 10 * -0.01f) * 1.07);
                                        k5 = (float) ((1 - (30 - lat) / 10 * 0.06f) * 1.07);
                                        k6 = (float) ((1 - (30 - lat) / 10 * 0.15f) * 1.07);
                                        k7 = (float) ((1 - (30 - lat) / 10 * 0.18f) * 1.07);
                                        k8 = (float) ((1 - (30 - lat) / 10 * 0.16f) * 1.07);
                                        k9 = (float) ((1 - (30 - lat) / 10 * 0.07f) * 1.07);
                                        k10 = (float) ((1 - (30 - lat) / 10 * 0.03f) * 1.07);
                                        k11 = (float) ((1 - (30 - lat) / 10 * -0.02f) * 1.07);
                                        k12 = (float) ((1 - (30 - lat) / 10 * -0.08f) * 1.07);
                                    }
                                }
                            }
                            if (lat >= 30 && lat < 40) {
                                // From 30° the interpolation runs northward from the lower edge:
                                // (lat − 30)/10. At lat 35, k1 = 1 − 0.5 × 0.15 = 0.925.
                                k1 = (float) (1 - (lat - 30) / 10 * 0.15f);
                                k2 = (float) (1 - (lat - 30) / 10 * 0.17f);
                                k3 = (float) (1 - (lat - 30) / 10 * 0.21f);
                                k4 = (float) (1 - (lat - 30) / 10 * 0.21f);
                                k5 = (float) (1 - (lat - 30) / 10 * 0.17f);
                                k6 = (float) (1 - (lat - 30) / 10 * 0.1f);
                                k7 = (float) (1 - (lat - 30) / 10 * 0.05f);
                                k8 = (float) (1 - (lat - 30) / 10 * 0.05f);
                                k9 = (float) (1 - (lat - 30) / 10 * 0.05f);
                                k10 = (float) (1 - (lat - 30) / 10 * 0.2f);
                                k11 = (float) (1 - (lat - 30) / 10 * 0.25);
                                k12 = (float) (1 - (lat - 30) / 10 * 0.21f);
                                if (lon >= -125 && lon <= -100) {
                                    k1 = (float) ((1 - (lat - 30) / 10 * 0.15f) * 1.07);
                                    k2 = (float) ((1 - (lat - 30) / 10 * 0.17f) * 1.07);
                                    k3 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 1.08);
                                    k4 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 1.08);
                                    k5 = (float) ((1 - (lat - 30) / 10 * 0.17f) * 1.09);
                                    k6 = (float) ((1 - (lat - 30) / 10 * 0.1f) * 1.11);
                                    k7 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 1.13);
                                    k8 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 1.12);
                                    k9 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 1.09);
                                    k10 = (float) ((1 - (lat - 30) / 10 * 0.2f) * 1.08);
                                    k11 = (float) ((1 - (lat - 30) / 10 * 0.25) * 1.08);
                                    k12 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 1.07);
                                }
                                // The 0.65 override is limited to 30–35° and is checked after the
                                // −125…−100 block. The two longitude windows are disjoint, so they
                                // never compete.
                                if (lat >= 30 && lat <= 35) {
                                    if (lon > 100 && lon <= 150) {
                                        k1 = (float) ((1 - (lat - 30) / 10 * 0.15f) * 0.65);
                                        k2 = (float) ((1 - (lat - 30) / 10 * 0.17f) * 0.65);
                                        k3 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 0.65);
                                        k4 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 0.65);
                                        k5 = (float) ((1 - (lat - 30) / 10 * 0.17f) * 0.65);
                                        k6 = (float) ((1 - (lat - 30) / 10 * 0.1f) * 0.65);
                                        k7 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 0.65);
                                        k8 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 0.65);
                                        k9 = (float) ((1 - (lat - 30) / 10 * 0.05f) * 0.65);
                                        k10 = (float) ((1 - (lat - 30) / 10 * 0.2f) * 0.65);
                                        k11 = (float) ((1 - (lat - 30) / 10 * 0.25) * 0.65);
                                        k12 = (float) ((1 - (lat - 30) / 10 * 0.21f) * 0.65);
                                    }
                                }
                            }
                            if (lat >= 40 && lat < 50) {
                                // This 42–48°, lon 95–110 box is an if/else with the base values,
                                // so exactly one set applies within 40–50°.
                                if (lat >= 42 && lat < 48 && lon >= 95 && lon <= 110) {
                                    k1 = (float) ((1 - (lat - 40) / 10 * 0.17f) * 0.85f * 1.09);
                                    k2 = (float) ((1 - (lat - 40) / 10 * 0.15f) * 0.83f * 1.1);
                                    k3 = (float) ((1 - (lat - 40) / 10 * 0.22f) * 0.79f * 1.12);
                                    k4 = (float) ((1 - (lat - 40) / 10 * 0.24f) * 0.79f * 1.12);
                                    k5 = (float) ((1 - (lat - 40) / 10 * 0.19f) * 0.83f * 1.13);
                                    k6 = (float) ((1 - (lat - 40) / 10 * 0.22f) * 0.9f * 1.14);
                                    k7 = (float) ((1 - (lat - 40) / 10 * 0.21f) * 0.95f * 1.16);
                                    k8 = (float) ((1 - (lat - 40) / 10 * 0.17f) * 0.95f * 1.13);
                                    k9 = (float) ((1 - (lat - 40) / 10 * 0.24f) * 0.95f * 1.12);
                                    k10 = (float) ((1 - (lat - 40) / 10 * 0.29f) * 0.8f * 1.11);
                                    k11 = (float) ((1 - (lat - 40) / 10 * 0.33f) * 0.75 * 1.1);
                                    k12 = (float) ((1 - (lat - 40) / 10 * 0.21f) * 0.79f * 1.09);
                                } else {
                                    k1 = (float) (1 - (lat - 40) / 10 * 0.17f) * 0.85f;
                                    k2 = (float) (1 - (lat - 40) / 10 * 0.15f) * 0.83f;
                                    k3 = (float) (1 - (lat - 40) / 10 * 0.22f) * 0.79f;
                                    k4 = (float) (1 - (lat - 40) / 10 * 0.24f) * 0.79f;
                                    k5 = (float) (1 - (lat - 40) / 10 * 0.19f) * 0.83f;
                                    k6 = (float) (1 - (lat - 40) / 10 * 0.22f) * 0.9f;
                                    k7 = (float) (1 - (lat - 40) / 10 * 0.21f) * 0.95f;
                                    k8 = (float) (1 - (lat - 40) / 10 * 0.17f) * 0.95f;
                                    k9 = (float) (1 - (lat - 40) / 10 * 0.24f) * 0.95f;
                                    k10 = (float) (1 - (lat - 40) / 10 * 0.29f) * 0.8f;
                                    k11 = (float) (1 - (lat - 40) / 10 * 0.33f) * 0.75f;
                                    k12 = (float) (1 - (lat - 40) / 10 * 0.21f) * 0.79f;
                                }
                            }
                            if (lat >= 50 && lat < 60) {
                                k1 = (float) (1 - (lat - 50) / 10 * 0.3f) * 0.85f * 0.83f;
                                k2 = (float) (1 - (lat - 50) / 10 * 0.09f) * 0.83f * 0.85f;
                                // Some months start above 1 (1.02, 1.14, 1.08), so the factor at
                                // 50° differs from the value at the upper end of the 40–50° band.
                                k3 = (float) (1.02f - (lat - 50) / 10 * -0.02f) * 0.79f * 0.78f;
                                k4 = (float) (1.14f - (lat - 50) / 10 * -0.14f) * 0.79f * 0.76f;
                                k5 = (float) (1.08f - (lat - 50) / 10 * -0.08f) * 0.83f * 0.81f;
                                k6 = (float) (1.02f - (lat - 50) / 10 * -0.02f) * 0.9f * 0.78f;
                                k7 = (float) (1 - (lat - 50) / 10 * 0.0) * 0.95f * 0.79f;
                                k8 = (float) (1 - (lat - 50) / 10 * 0.04f) * 0.95f * 0.83f;
                                k9 = (float) (1.02f - (lat - 50) / 10 * -0.02f) * 0.95f * 0.76f;
                                k10 = (float) (1 - (lat - 50) / 10 * 0.1f) * 0.8f * 0.71000004f;
                                k11 = (float) (1 - (lat - 50) / 10 * 0.03f) * 0.75f * 0.66999996f;
                                k12 = (float) (1 - (lat - 50) / 10 * 0.36f) * 0.79f * 0.79f;
                            }
                            if (lat >= 60 && lat < 70) {
                                // A slope of 1.0 drives the factor linearly to 0 at 70°. For
                                // example, January at lat 65 gives 0.5 × chain.
                                k1 = (float) (1 - (lat - 60) / 10 * 1.0) * 0.85f * 0.83f * 0.7f;
                                k2 = (float) (1 - (lat - 60) / 10 * 0.33f) * 0.83f * 0.85f * 0.90999997f;
                                k3 = (float) (1 - (lat - 60) / 10 * 0.2f) * 0.79f * 0.78f * 1.02f;
                                k4 = (float) (1 - (lat - 60) / 10 * 0.14f) * 0.79f * 0.76f * 1.14f;
                                k5 = (float) (1 - (lat - 60) / 10 * 0.15f) * 0.83f * 0.81f * 1.08f;
                                k6 = (float) (1 - (lat - 60) / 10 * 0.1f) * 0.9f * 0.78f * 1.02f;
                                k7 = (float) (1 - (lat - 60) / 10 * 0.13f) * 0.95f * 0.79f * 1.0f;
                                k8 = (float) (1 - (lat - 60) / 10 * 0.13f) * 0.95f * 0.83f * 0.96f;
                                k9 = (float) (1 - (lat - 60) / 10 * 0.07f) * 0.95f * 0.76f * 1.02f;
                                k10 = (float) (1 - (lat - 60) / 10 * 0.06f) * 0.8f * 0.71000004f * 0.9f;
                                k11 = (float) (1 - (lat - 60) / 10 * 0.31f) * 0.75f * 0.66999996f * 0.97f;
                                k12 = (float) (1 - (lat - 60) / 10 * 1.0) * 0.79f * 0.79f * 0.64f;
                            }
                            if (lat >= 70) {
                                // The trailing 0.0 makes January and December zero at and above
                                // 70°, whatever the latitude term gives.
                                k1 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.85f * 0.83f * 0.7f * 0.0f;
                                k2 = (float) (1 - (lat - 70) / 10 * 0.11f) * 0.83f * 0.85f * 0.90999997f * 0.66999996f;
                                k3 = (float) (1 - (lat - 70) / 10 * 0.3f) * 0.79f * 0.78f * 1.02f * 0.8f;
                                k4 = (float) (1 - (lat - 70) / 10 * 0.26f) * 0.79f * 0.76f * 1.14f * 0.86f;
                                k5 = (float) (1 - (lat - 70) / 10 * 0.14f) * 0.83f * 0.81f * 1.08f * 0.85f;
                                k6 = (float) (1 - (lat - 70) / 10 * 0.0) * 0.9f * 0.78f * 1.02f * 0.9f;
                                k7 = (float) (1.05f - (lat - 70) / 10 * -0.05f) * 0.95f * 0.79f * 1.0f * 0.87f;
                                k8 = (float) (1 - (lat - 70) / 10 * 0.02f) * 0.95f * 0.83f * 0.96f * 0.87f;
                                k9 = (float) (1 - (lat - 70) / 10 * 0.1f) * 0.95f * 0.76f * 1.02f * 0.93f;
                                k10 = (float) (1 - (lat - 70) / 10 * 0.29f) * 0.8f * 0.71000004f * 0.9f * 0.94f;
                                k11 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.75f * 0.66999996f * 0.97f * 0.69f;
                                k12 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.79f * 0.79f * 0.64f * 0.0f;
                            }
                            // The per-month scale (0.53–0.61) multiplies the clear-sky monthly
                            // value by its regional factor. The results are the values charted,
                            // stored and averaged.
                            jan_fin = 0.53f * jan * k1;
                            feb_fin = 0.54f * feb * k2;
                            mar_fin = 0.58f * mar * k3;
                            apr_fin = 0.58f * apr * k4;
                            may_fin = 0.59f * may * k5;
                            jun_fin = 0.60f * jun * k6;
                            jul_fin = 0.61f * jul * k7;
                            aug_fin = 0.59f * aug * k8;
                            sep_fin = 0.55f * sep * k9;
                            oct_fin = 0.56f * oct * k10;
                            nov_fin = 0.55f * nov * k11;
                            dec_fin = 0.53f * dec * k12;
                            float sum = jan_fin + feb_fin + mar_fin + apr_fin + may_fin + jun_fin + jul_fin + aug_fin + sep_fin + oct_fin + nov_fin + dec_fin;
                            // The headline figure is the plain mean of the 12 monthly values, not
                            // weighted by month length.
                            float irr = sum / (float) 12.0;
                            // Formatting with Locale.US forces a '.' decimal separator, so other
                            // code can parse the stored strings regardless of the device locale.
                            final String test = String.format(Locale.US, "%.3f", irr);

                            // The timer thread cannot touch views, so the text update is posted to
                            // the UI thread. getActivity() is read at this moment.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TextView solar = view.findViewById(R.id.solar);
                                    solar.setText(test);
                                }
                            });

                            // All monthly values and the total are written under fixed keys as
                            // 2-decimal US-format strings. apply() writes asynchronously.
                            SharedPreferences send = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor send_edit = send.edit();
                            send_edit.putString("jan_saved", String.format(Locale.US, "%.2f", jan_fin));
                            send_edit.putString("feb_saved", String.format(Locale.US, "%.2f", feb_fin));
                            send_edit.putString("mar_saved", String.format(Locale.US, "%.2f", mar_fin));
                            send_edit.putString("apr_saved", String.format(Locale.US, "%.2f", apr_fin));
                            send_edit.putString("may_saved", String.format(Locale.US, "%.2f", may_fin));
                            send_edit.putString("jun_saved", String.format(Locale.US, "%.2f", jun_fin));
                            send_edit.putString("jul_saved", String.format(Locale.US, "%.2f", jul_fin));
                            send_edit.putString("aug_saved", String.format(Locale.US, "%.2f", aug_fin));
                            send_edit.putString("sep_saved", String.format(Locale.US, "%.2f", sep_fin));
                            send_edit.putString("oct_saved", String.format(Locale.US, "%.2f", oct_fin));
                            send_edit.putString("nov_saved", String.format(Locale.US, "%.2f", nov_fin));
                            send_edit.putString("dec_saved", String.format(Locale.US, "%.2f", dec_fin));
                            send_edit.putString("total_irradiance", test);
                            send_edit.apply();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lineChart = (LineChart) view.findViewById(R.id.linechart);
                                    List<Entry> lineEntries = new ArrayList<Entry>();
                                    lineEntries.add(new Entry(1, jan_fin));
                                    lineEntries.add(new Entry(2, feb_fin));
                                    lineEntries.add(new Entry(3, mar_fin));
                                    lineEntries.add(new Entry(4, apr_fin));
                                    lineEntries.add(new Entry(5, may_fin));
                                    lineEntries.add(new Entry(6, jun_fin));
                                    lineEntries.add(new Entry(7, jul_fin));
                                    lineEntries.add(new Entry(8, aug_fin));
                                    lineEntries.add(new Entry(9, sep_fin));
                                    lineEntries.add(new Entry(10, oct_fin));
                                    lineEntries.add(new Entry(11, nov_fin));
                                    lineEntries.add(new Entry(12, dec_fin));

                                    LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
                                    lineDataSet.setDrawFilled(true);
                                    lineDataSet.setCircleColor(Color.parseColor("#F9AA33"));
                                    lineDataSet.setColors(new int[]{ColorTemplate.rgb("#F9AA33")});
                                    lineDataSet.setLineWidth(4f);
                                    lineDataSet.setLabel("Average monthly irradiance in kWh/m2/day");

                                    // The gradient drawable fill is used only on API 18 and above.
                                    // Older devices get a flat fill colour.
                                    if (Utils.getSDKInt() >= 18) {
                                        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gradient_linechart);
                                        lineDataSet.setFillDrawable(drawable);
                                    } else {
                                        lineDataSet.setFillColor(Color.parseColor("#F9AA33"));
                                    }

                                    LineData lineData = new LineData(lineDataSet);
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
                                    lineChart.getLegend().setTextColor(ColorTemplate.rgb("#ffffff"));

                                    YourMarkerView mv = new YourMarkerView(getActivity(), R.layout.tap_layout);
                                    lineChart.setMarker(mv);

                                    // The leading empty string lines up array indices with the
                                    // 1-based month x values.
                                    final String[] values = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec",};

                                    XAxis xAxis = lineChart.getXAxis();
                                    YAxis rightAxis = lineChart.getAxisRight();
                                    YAxis leftAxis = lineChart.getAxisLeft();
                                    rightAxis.setAxisMinimum(0f);
                                    // Both y axes start at 0 and leave 10% headroom above the
                                    // highest month. They must be set after setData so getYMax
                                    // reflects the new data.
                                    rightAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);
                                    leftAxis.setAxisMinimum(0f);
                                    leftAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);

                                    xAxis.setTextColor(Color.parseColor("#ffffff"));
                                    rightAxis.setTextColor(Color.parseColor("#ffffff"));
                                    leftAxis.setTextColor(Color.parseColor("#ffffff"));

                                    xAxis.setValueFormatter(new MyXAxisValueFormatter(values));
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

                                    xAxis.setGranularity(1f);
                                    // The x axis is pinned to 1 … last month, so no empty space is
                                    // shown before January.
                                    xAxis.setAxisMinimum(1);
                                    float xMax = lineChart.getXChartMax();
                                    xAxis.setAxisMaximum(xMax);

                                    // Re-arming the click handler only after the chart is drawn
                                    // keeps a second computation from starting while the shared
                                    // fields are in use. The same flag also ends the progress
                                    // task's wait loop.
                                    checker = true;
                                }
                            });
                        }
                    }, 10);
                }
            }
        });

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map keep its default behaviour of moving the camera to the
        // user's location.
        return false;
    }

    /**
     * This task shows a progress bar while the computation runs elsewhere. It does no real work
     * itself and waits for the shared checker flag.
     */
    public class MyAsyncTaskProgress extends AsyncTask<String, Integer, Boolean> {
        private Context mContext;
        private ProgressDialog mProgress = null;

        MyAsyncTaskProgress(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The loop waits in 700 ms steps, up to ITERATIONS steps, and stops as soon as checker
            // is true again. If ITERATIONS is 0 or less, the bar hides at once.
            for (int i = 0; i < ITERATIONS; i++) {
                myLongRunningOperations(); // pretend to do stuff
                if (checker == true) {
                    break;
                }
            }
            return true;
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The keyboard is hidden only when some view has focus. getCurrentFocus() may return
            // null.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }

        protected void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);

        }

        private void myLongRunningOperations() {
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Chart x values are month numbers 1–12, and index 0 is an empty label. The cast truncates, so
     * 3.7 shows "Mar". Values outside 0–12 would index past the array.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mValues[(int) value];
        }
    }

    /**
     * This marker view shows the tapped point's value with 2 decimals.
     */
    public class YourMarkerView extends MarkerView {
        /**
         * tvContent is looked up in a field initializer. This runs after the super constructor has
         * inflated the layout, so R.id.tvContent exists by then.
         */
        private TextView tvContent = findViewById(R.id.tvContent);
        private MPPointF mOffset;
        private String tapper;

        public YourMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            tapper = String.format(Locale.US, "%.2f", e.getY());
            tvContent.setText(tapper);
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // The offset is cached after the first call. It centres the marker horizontally above
            // the touched point, using its measured width and height.
            if (mOffset == null) {
                float w = (getWidth() / 2);
                mOffset = new MPPointF(-w, -getHeight());
            }
            return mOffset;
        }
    }
}
