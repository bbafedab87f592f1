/*
 * Lets the user choose a point on a map and estimates twelve monthly irradiance values for it,
 * plus their mean, which it shows as text and as a line chart. For each hour of a 365-day year it
 * finds the sun's elevation from a Julian-day series and turns elevations above the horizon into a
 * clear-sky value. It averages those values per month, then scales each month by a fixed
 * multiplier and by a factor k1..k12 chosen by latitude band and, in some bands, by longitude. A
 * map tap runs this on a Timer thread and posts the view updates back to the UI thread, while an
 * AsyncTask shows a progress bar; a click on the my-location dot runs the same steps directly
 * inside the map callback. The point and the results are stored as strings in the default
 * SharedPreferences, and onActivityCreated and onMapReady read them back to redraw the last
 * result. The checker field blocks new taps until the running computation has drawn its chart.
 */
package com.belsavia.solarpower;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Map screen where the user picks a location; the average monthly solar irradiance
 * for that location is then estimated and shown in a chart.
 * Solar irradiance model of the location screen: a click on the own location
 * computes the sun position for every hour of a year and the monthly
 * irradiation, stores the results and draws them in a line chart.
 */
public class FragmentLocation extends Fragment implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback {
    private ViewPager mViewPager;
    private Boolean moze;
    private ImageButton btn_maptype;
    private ImageButton btn_facing;
    private ImageButton btn_search;
    /**
     * Assigned in onMapReady, which is also where the listeners that use it are registered, so
     * those listeners never run before it is set.
     */
    private GoogleMap mMap;
    SupportMapFragment mMapFragment;
    LinearLayout linearLayout;
    View view;

    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Loop bound shared with MyAsyncTaskProgress. It is static, so every instance of this fragment
     * and every progress task sees the same value.
     */
    public static int ITERATIONS;
    private static final float MIN_DISTANCE = 1000.0F;
    private static final long MIN_TIME = 1000L;
    /**
     * Float copy of the chosen point, used for the map marker and the three-decimal strings. The
     * Double fields lat and lon carry the same point into the solar formulas.
     */
    private float Lat;
    private String Lat1_string;
    private float Lon;
    private String Lon1_string;
    int MY_LOCATION_REQUEST_CODE;
    private Float apr_float;
    private String apr_saved;
    private double atmosphRefractonDEG;
    private Float aug_float;
    private String aug_saved;
    private Float dec_float;
    private String dec_saved;
    private double eccentearthorbit;
    private double equOfTimeMinutes;
    private Float feb_float;
    private String feb_saved;
    private double geomanomDEG;
    private double geomsunDEG;
    private String getlat;
    private String getlon;
    private double haSunrise;
    /**
     * Created on the UI thread inside the tap listener, so a Runnable posted to it from the timer
     * thread runs on the UI thread.
     */
    Handler handler;
    private double hour;
    private double hourAngleDEG;
    private double irradiation_1h;
    private double irradiation_1h_GHI;
    private double irradiation_1h_module;
    private Float jan_float;
    private String jan_saved;
    private Float jul_float;
    private String jul_saved;
    private double juliancentury;
    private double julianday;
    private Float jun_float;
    private String jun_saved;
    private float k1;
    private float k10;
    private float k11;
    private float k12;
    private float k2;
    private float k3;
    private float k4;
    private float k5;
    private float k6;
    private float k7;
    private float k8;
    private float k9;
    /**
     * Latitude in degrees that feeds every solar formula and every k-band test. Being a boxed
     * Double, it stays null until a run assigns it, and each run sets it before the yearly loop
     * reads it.
     */
    private Double lat;
    private String lat_saved;
    private TextView lat_view;
    private String latt;
    LineChart lineChart;
    private LocationManager locationManager;
    /**
     * Longitude in degrees, east positive as delivered by the map. It shifts solar noon and true
     * solar time by 4 minutes per degree, and it selects the longitude overrides inside some
     * latitude bands.
     */
    private Double lon;
    private String lon_saved;
    private TextView lon_view;
    private String lonn;
    private float m1;
    private float m2;
    private float m3;
    private float m4;
    private float m5;
    private AdView mAdView;
    private Float mar_float;
    private String mar_saved;
    private Float may_float;
    private String may_saved;
    private double meanEclipticDEG;
    private FragmentActivity myContext;
    private Marker myMarker;
    Context mycontext;
    private float n1;
    private float n2;
    private float n3;
    private float n4;
    private float n5;
    private Float nov_float;
    private String nov_saved;
    private double obliqCorrDEG;
    private Float oct_float;
    private String oct_saved;
    ProgressBar progressBar;
    private TextView reserve1;
    private TextView reserve2;
    /**
     * When run on the UI thread it cancels timer. Each timer task posts it before starting its
     * loop.
     */
    Runnable runnable;
    private float s1;
    private float s2;
    private float s3;
    private float s4;
    private float s5;
    private float s6;
    private float s7;
    private Float sep_float;
    private String sep_saved;
    private Button simulate;
    private TextView solar;
    private double solarElevCorrectedDEG;
    private double solarElevationDEG;
    private double solarNoon;
    private double solarZenithDEG;
    private double sunAppLongDEG;
    private double sunAtAscenDEG;
    private double sunAtAscenDEG1;
    private double sunAtAscenDEG2;
    private double sunAzimuth;
    private double sunDeclinDEG;
    private double sunEq;
    private double sunRadVector;
    private double sunTrueAnomDEG;
    private double sunTrueDEG;
    private double sunlightDuration;
    private double sunriseTime;
    private double sunsetTime;
    private double testhour;
    /**
     * Each tap makes a new Timer. Its single task runs the yearly computation on the Timer's own
     * background thread.
     */
    Timer timer;
    private String tot_irradiance_saved;
    private double trueSolarTime;
    private TextView tzone;
    private double vary;
    private ViewPager viewPager;
    // spreadsheet serial day number, 40179 = 01.01.2010
    private double date = 40179.0;
    /**
     * Fixed offset in hours, whatever point is chosen. testhour is read as clock time in a zone
     * this many hours ahead of UTC: julianday subtracts timezone / 24 and trueSolarTime subtracts
     * 60 × timezone. Hour 1 of a day is therefore the instant 23:00 UTC of the day before.
     */
    private double timezone = 2.0;
    private double tilt = 30.0;
    private double orientation = 180.0;
    private double sumirr = 0.0;
    /**
     * Month lengths of a 365-day year, with 28 for February. Their running sums give the month
     * boundaries in the loop and each month's divisor. They add up to 365, so the last bound,
     * 40179 + 365 = 40544, just covers the final day 40543.
     */
    private float jan_dayz = 31.0F;
    private float feb_dayz = 28.0F;
    private float mar_dayz = 31.0F;
    private float apr_dayz = 30.0F;
    private float may_dayz = 31.0F;
    private float jun_dayz = 30.0F;
    private float jul_dayz = 31.0F;
    private float aug_dayz = 31.0F;
    private float sep_dayz = 30.0F;
    private float oct_dayz = 31.0F;
    private float nov_dayz = 30.0F;
    private float dec_dayz = 31.0F;
    /**
     * Running monthly sums. Each hour adds its value divided by the month's length, so after the
     * loop each field holds the month's average daily total of hourly values. They are reset to 0
     * before every run.
     */
    private float jan = 0.0F;
    private float feb = 0.0F;
    private float mar = 0.0F;
    private float apr = 0.0F;
    private float may = 0.0F;
    private float jun = 0.0F;
    private float jul = 0.0F;
    private float aug = 0.0F;
    private float sep = 0.0F;
    private float oct = 0.0F;
    private float nov = 0.0F;
    private float dec = 0.0F;
    /**
     * Month values after the fixed multiplier and the k factor. These are what the chart plots and
     * what is saved as jan_saved to dec_saved.
     */
    private float jan_fin = 0.0F;
    private float feb_fin = 0.0F;
    private float mar_fin = 0.0F;
    private float apr_fin = 0.0F;
    private float may_fin = 0.0F;
    private float jun_fin = 0.0F;
    private float jul_fin = 0.0F;
    private float aug_fin = 0.0F;
    private float sep_fin = 0.0F;
    private float oct_fin = 0.0F;
    private float nov_fin = 0.0F;
    private float dec_fin = 0.0F;
    private float jan_fin_module = 0.0F;
    private float feb_fin_module = 0.0F;
    private float mar_fin_module = 0.0F;
    private float apr_fin_module = 0.0F;
    private float may_fin_module = 0.0F;
    private float jun_fin_module = 0.0F;
    private float jul_fin_module = 0.0F;
    private float aug_fin_module = 0.0F;
    private float sep_fin_module = 0.0F;
    private float oct_fin_module = 0.0F;
    private float nov_fin_module = 0.0F;
    private float dec_fin_module = 0.0F;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * True while no computation is running. The tap listener proceeds only when it is true and
     * then sets it false. The final chart update of a run sets it true again, which also lets the
     * progress task leave its wait loop.
     */
    private Boolean checker = true;

    /**
     * Inflates the layout and requests the map asynchronously, so onMapReady arrives later and
     * nothing here may touch mMap. The inflated view is kept in the field view because the timer's
     * UI runnables look up the solar text and the chart through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.location_fragment, container, false );
        linearLayout = view.findViewById(R.id.bottom_sheet_location);
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        // With skipCollapsed set, hiding the bottom sheet from the expanded state goes straight to
        // hidden, without stopping at the collapsed state.
        bottomSheetBehavior.setSkipCollapsed(true);

        // The map is a child fragment declared in this fragment's layout, so it is found through
        // the child fragment manager. The cast requires R.id.map to be a SupportMapFragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);

        return view;

    }

    public void setCurrentItem (int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }


    /**
     * Chart marker shown when the user touches a point. It prints the entry's y value in the
     * TextView of the tap_layout layout and is placed centred above the point.
     */
    public class YourMarkerView extends MarkerView {

        /**
         * Field initialisers run after the superclass constructor, and by then MarkerView has
         * inflated the layout passed in, so this lookup finds the TextView.
         */
        private TextView tvContent = findViewById(R.id.tvContent);
        private String tapper;

        public YourMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            // this markerview only displays a textview
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // Always two decimals with a dot, whatever the device locale; a y value of 4.567 shows
            // as 4.57.
            tapper = String.format(Locale.US, "%.2f", (e.getY()));
            tvContent.setText(tapper); // set the entry-value as the display text
            super.refreshContent(e, highlight);
        }

        /**
         * Built lazily once and reused, so the offset reflects the marker's size at its first
         * draw.
         */
        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {

            // Moves the marker left by half its width and up by its full height. A 120 × 60 pixel
            // marker gets the offset (-60, -60), which centres it above the touched point.
            if(mOffset == null) {
                // center the marker horizontally and place it above the entry
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }

            return mOffset;
        }
    }
    /**
     * Maps x positions to the labels passed in, using the position cast to an int as an index into
     * the array.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        /**
         * The cast truncates, so 3.0 and 3.9 both give mValues[3]. A position outside 0 to length
         * − 1 would throw; the callers avoid this by limiting the x axis to 1..12 and passing a
         * 13-entry array whose index 0 is blank.
         */
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }
    }

    /**
     * Request code sent with the location permission request. The request is made through the
     * activity, so the answer goes to the activity's permission callback carrying this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    /**
     * Wires the views once the activity exists: the three map buttons, the progress bar, the
     * coordinate texts and the chart placeholder. It then asks for location permission if missing
     * and redraws the last saved result from SharedPreferences. The simulate button switches the
     * hosting activity to page 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the progress task's round limit. At 700 ms per round, 12 rounds bound the spinner
        // at 8.4 seconds if checker has not been reset before that.
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            ITERATIONS=12;
        }else {
            ITERATIONS=12;
        }


        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        btn_maptype = getView().findViewById(R.id.btn_maptype);
        btn_facing = getView().findViewById(R.id.btn_facing);
        btn_search = getView().findViewById(R.id.btn_search);

        // Each of the three buttons opens Get_Premium_Activity and does nothing else in this
        // fragment.
        btn_maptype.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getActivity(),Get_Premium_Activity.class);
                startActivity(intent);
            }
        });
        btn_facing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getActivity(),Get_Premium_Activity.class);
                startActivity(intent);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getActivity(),Get_Premium_Activity.class);
                startActivity(intent);
            }
        });

        // Looked up through the field view rather than getView(); both refer to the layout
        // inflated in onCreateView.
        progressBar = view.findViewById(R.id.progressBar);

        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        lat_view = getView().findViewById(R.id.lat);
        lon_view = getView().findViewById(R.id.lon);


        // Runtime permission checks exist only from API 23. Below that the permission is granted
        // at install, so only the placeholder text is set.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, the coordinates show zeros and the chart shows a prompt.
                // If saved results exist, the block further down still draws them over this empty
                // state.
                lat_view.setText("0.000");
                lon_view.setText("0.000");
                lineChart = view.findViewById(R.id.linechart);
                lineChart.setNoDataText("Please restart the app and allow the location permission");
                // The info paint draws the no-data text, so centring its alignment keeps the
                // prompt centred in the chart area.
                Paint p = lineChart.getPaint(Chart.PAINT_INFO);
                p.setTextAlign(Paint.Align.CENTER);
                // The request goes through the activity, so the answer is not delivered to this
                // fragment. The chart prompt tells the user to restart after granting.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }

            else {
                lineChart = view.findViewById(R.id.linechart);
                lineChart.setNoDataText("Please mark your desired location on the Map.");
            }
        }

        else {
            lineChart = view.findViewById(R.id.linechart);
            lineChart.setNoDataText("Please mark your desired location on the Map.");
        }

        solar = getView().findViewById(R.id.solar);

        // The same default preferences are written by onMyLocationClick and the tap listener and
        // read by onMapReady. Every value is stored as a string.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        lat_saved = sp.getString("lat_saved", null);
        lon_saved = sp.getString("lon_saved", null);

        // The coordinate texts are replaced only when both values exist. Otherwise they keep the
        // layout's text or the zeros set above.
        if (lat_saved!=null && lon_saved!=null){
            lat_view.setText(lat_saved);
            lon_view.setText(lon_saved);
        }

        jan_saved = sp.getString("jan_saved",null);
        feb_saved = sp.getString("feb_saved",null);
        mar_saved = sp.getString("mar_saved",null);
        apr_saved = sp.getString("apr_saved",null);
        may_saved = sp.getString("may_saved",null);
        jun_saved = sp.getString("jun_saved",null);
        jul_saved = sp.getString("jul_saved",null);
        aug_saved = sp.getString("aug_saved",null);
        sep_saved = sp.getString("sep_saved",null);
        oct_saved = sp.getString("oct_saved",null);
        nov_saved = sp.getString("nov_saved",null);
        dec_saved = sp.getString("dec_saved",null);
        tot_irradiance_saved = sp.getString("total_irradiance",null);

        // The chart is rebuilt only when all twelve months and the total were saved. A missing key
        // leaves the chart empty rather than partly drawn.
        if (jan_saved!=null&&feb_saved!=null&&mar_saved!=null&&apr_saved!=null&&may_saved!=null&&
                jun_saved!=null&&jul_saved!=null&&aug_saved!=null&&sep_saved!=null&&oct_saved!=null&&
                nov_saved!=null&&dec_saved!=null&&tot_irradiance_saved!=null ){
            // The values were written with Locale.US and a dot as decimal mark, which
            // Float.parseFloat reads in any device locale. A malformed stored value would throw
            // NumberFormatException here.
            jan_float=Float.parseFloat(jan_saved);
            feb_float=Float.parseFloat(feb_saved);
            mar_float=Float.parseFloat(mar_saved);
            apr_float=Float.parseFloat(apr_saved);
            may_float=Float.parseFloat(may_saved);
            jun_float=Float.parseFloat(jun_saved);
            jul_float=Float.parseFloat(jul_saved);
            aug_float=Float.parseFloat(aug_saved);
            sep_float=Float.parseFloat(sep_saved);
            oct_float=Float.parseFloat(oct_saved);
            nov_float=Float.parseFloat(nov_saved);
            dec_float=Float.parseFloat(dec_saved);
            solar.setText(tot_irradiance_saved);

            lineChart = view.findViewById(R.id.linechart);

            // x positions 1 to 12 stand for January to December; the label array below is indexed
            // by these positions.
            List<Entry> entries = new ArrayList<>();
            entries.add(new Entry(1f, jan_float));
            entries.add(new Entry(2f, feb_float));
            entries.add(new Entry(3f, mar_float));
            entries.add(new Entry(4f, apr_float));
            entries.add(new Entry(5f, may_float));
            entries.add(new Entry(6f, jun_float));
            entries.add(new Entry(7f, jul_float));
            entries.add(new Entry(8f, aug_float));
            entries.add(new Entry(9f, sep_float));
            entries.add(new Entry(10f, oct_float));
            entries.add(new Entry(11f, nov_float));
            entries.add(new Entry(12f, dec_float));

            // The empty label is replaced a few lines below by setLabel, and that text is what the
            // legend shows.
            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setDrawFilled(true);
            dataSet.setCircleColor(Color.parseColor("#F9AA33"));
            dataSet.setColors(ColorTemplate.rgb("#F9AA33"));
            dataSet.setLineWidth(4.0f);
            dataSet.setLabel("Average monthly irradiance in kWh/m2/day");

            // A gradient drawable fills the area under the line from API 18 on; older devices get
            // a flat fill in the same orange.
            if(Utils.getSDKInt() >= 18 )
            {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gradient_linechart);
                dataSet.setFillDrawable(drawable);
            }
            else
            {
                dataSet.setFillColor(Color.parseColor("#F9AA33"));
            }

            LineData lineData = new LineData(dataSet);

            // Values are not drawn at the points; the marker shows a value when a point is
            // touched.
            lineData.setDrawValues(false);

            Description descript = new Description();
            descript.setText("");


            lineChart.setTouchEnabled(true);
            lineChart.setDescription(descript);

            // Runs the y and x reveal animations, 1000 ms and 700 ms, when the chart next draws.
            lineChart.animateY(1000);
            lineChart.animateX(700);

            lineChart.setData(lineData);
            lineChart.invalidate();
            Legend legend = lineChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(ColorTemplate.rgb("#ffffff"));

            // Created with the activity as context and the tap_layout layout, which must contain a
            // TextView with id tvContent.
            YourMarkerView mv = new YourMarkerView(getActivity(), R.layout.tap_layout);
            lineChart.setMarker(mv);


            // Index 0 is blank because the entries start at x = 1. Label i belongs to position i,
            // so position 3 gives "Mar".
            final String[] months = new String[] { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov" , "Dec" };

            XAxis xAxis = lineChart.getXAxis();
            YAxis rightaxis = lineChart.getAxisRight();
            YAxis leftaxis = lineChart.getAxisLeft();

            // getYMax() is read after setData, so it is the largest month value. The 10 % headroom
            // raises the axis top; a peak of 6.0 gives an axis maximum of 6.6. Both y axes get the
            // same range so their labels agree.
            double min = 0.0;
            double max = lineChart.getYMax()*1.1f;

            rightaxis.setAxisMinimum((float) (min));
            rightaxis.setAxisMaximum((float) (max));
            leftaxis.setAxisMinimum((float) (min));
            leftaxis.setAxisMaximum((float) (max));

            xAxis.setTextColor(Color.parseColor("#ffffff"));
            rightaxis.setTextColor(Color.parseColor("#ffffff"));
            leftaxis.setTextColor(Color.parseColor("#ffffff"));

            xAxis.setValueFormatter(new MyXAxisValueFormatter(months));
            // BOTH_SIDED draws the month labels above and below the plot.
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            // Granularity 1 keeps labels at whole positions; labels in between would repeat a
            // month name through the int cast.
            xAxis.setGranularity(1f);
            xAxis.setAxisMinimum(1f);
            // getXChartMax() is the largest x in the data, 12 here, so the axis spans exactly
            // January to December.
            xAxis.setAxisMaximum(lineChart.getXChartMax());
        }
        simulate = getView().findViewById(R.id.simulate);
        // Requires the hosting activity to be a Maps_Drawer_Activity; any other host makes this
        // cast throw ClassCastException when the button is pressed.
        simulate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                 ((Maps_Drawer_Activity) getActivity())
                         .setCurrentItem (1, true);
            }
        });

    }

    /**
     * Called by the map when the user taps the my-location dot. It stores the dot's position as
     * the chosen point and runs the yearly loop, the k factors, the save and the chart rebuild
     * directly in this callback. Map callbacks arrive on the main thread, so that thread stays
     * busy for all 8760 hourly passes.
     */
    @Override
    public void onMyLocationClick(Location location) {

        // Clears any earlier marker first so that only the new point is shown.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())));
        // These local floats hide the String fields of the same names inside this method. The
        // float cast limits the point to float precision, which the three-decimal text cannot show
        // anyway.
        float lat_saved, lon_saved;
        lat_saved = (float)location.getLatitude();
        lon_saved = (float)location.getLongitude();
        // Three decimals with a dot; a latitude of 52.52049 becomes "52.520".
        Lat1_string = String.format(Locale.US, "%.3f", lat_saved);
        Lon1_string = String.format(Locale.US, "%.3f", lon_saved);
        lat_view.setText(Lat1_string);
        lon_view.setText(Lon1_string);

        // now write tapped location to shared prefs
        SharedPreferences tapped_Location = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Besides the keys read back by onActivityCreated and onMapReady, this path also stores
        // the point under my_latitude and my_longitude. apply() writes in the background and does
        // not report failures.
        SharedPreferences.Editor tl = tapped_Location.edit();
        tl.putString("lat_saved", Lat1_string);
        tl.putString("lon_saved", Lon1_string);
        tl.putString("my_latitude", Lat1_string);
        tl.putString("my_longitude", Lon1_string);
        tl.apply();

        // The solar formulas read lat and lon, so both must be set before the loop starts.
        lat = (double)lat_saved;
        lon = (double)lon_saved;

        // now reset the sums
        sumirr = 0.0;
        // Each monthly sum is built by repeated addition, so it must start at zero; otherwise this
        // run would add onto the previous run's values.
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
        // Restarts the day counter at the first day of the loop.
        date = 40179;

        // 365 days, 40179 through 40543, each sampled at 24 whole hours, for 8760 passes in total.
        while (date <= 40543) {
            // Hours 1 to 24, so a day's last sample is its closing midnight, read as clock time in
            // the zone given by timezone.
            testhour = 1;
            // start at 01.01. 01:00 until 01.01. 24:00 then day 2 and so forth...
            while (testhour <= 24) {
                // calculate julian days
                julianday = date + 2415018.5 + testhour / 24 - timezone / 24f;
                // calculate julian centuries
                juliancentury = (julianday - 2451545) / 36525;
                // calculate sun-geometry
                geomsunDEG = (280.46646 + juliancentury * (36000.76983 + juliancentury * 0.0003032)) % 360;
                // Mean anomaly in degrees. Unlike the mean longitude above, it is not reduced
                // modulo 360, which the sine and cosine calls below do not need. For the first
                // sample (date 40179, testhour 1, timezone 2), julianday is 40179 + 2415018.5 +
                // 1/24 − 2/24 ≈ 2455197.4583 and juliancentury ≈ 0.0999989.
                geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                // Orbit eccentricity, close to 0.0167 and shrinking slowly with juliancentury. It
                // is used in the radius vector and in the equation of time.
                eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);
                // calculate sun-equation-of-center and geometric sun-true-anomaly
                sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(geomanomDEG * 2)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(geomanomDEG * 3)) * 0.000289;
                // True longitude and true anomaly both add the equation of centre sunEq to their
                // mean values.
                sunTrueDEG = geomsunDEG + sunEq;
                sunTrueAnomDEG = geomanomDEG + sunEq;

                // calculate sun-radius-vector and sun-apparent-longitude
                sunRadVector = (1.0000001018 * (1 - Math.pow(eccentearthorbit, 2))) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                // Apparent longitude subtracts a small constant and a term that oscillates with
                // 125.04 − 1934.136 × juliancentury, the same angle the obliquity correction below
                // uses.
                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));

                // calculate the corrected obliquity of sun-ecliptic
                meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                // Corrected obliquity: the mean value plus a small cosine term of that same angle.
                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));

                // calculate the sun-right-ascension
                sunAtAscenDEG1 = Math.cos(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG2 = Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG));
                sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));

                // calculate the sun-declination
                sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG))));

                // calculate the equation-of-time
                vary = Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2));
                // The bracket is in radians. toDegrees turns it into degrees of rotation, and the
                // factor 4 turns those into minutes, since the earth turns one degree every 4
                // minutes. The result stays within roughly ±17 minutes over the year.
                equOfTimeMinutes = Math.toDegrees(vary * Math.sin(2 * Math.toRadians(geomsunDEG)) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos(2 * Math.toRadians(geomsunDEG)) - 0.5 * (vary * vary) * Math.sin(4 * Math.toRadians(geomsunDEG)) - 1.25 * (eccentearthorbit * eccentearthorbit) * Math.sin(2 * Math.toRadians(geomanomDEG))) * 4;

                // calculate the hour-angle-of-sunrise in degrees
                haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));

                // calculate solarnoon, sunrise and sunset
                solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440;
                sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440;
                sunlightDuration = 8 * haSunrise;

                // True solar time in minutes of the day is clock minutes, plus the equation of
                // time, plus 4 minutes per degree of longitude, minus the zone offset. With lon
                // 13, timezone 2, testhour 12 and an equation of time near 0, this gives 720 + 52
                // − 120 = 652 minutes. Java's % keeps the sign of the dividend, so the result can
                // be negative: lon −100 at testhour 1 with an equation of time of −3 gives −463.
                trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;

                // The branches turn true solar time into an hour angle between −180 and 180
                // degrees, zero at solar noon and negative in the morning. They also handle
                // negative remainders: −463 gives −115.75 + 180 = 64.25, the same angle as its
                // positive form 977 (244.25 − 180). For the 652 above, the else branch gives 163 −
                // 180 = −17 degrees.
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
                    // Above 85° of elevation the refraction is taken as zero.
                    atmosphRefractonDEG = 0;
                } else if (solarElevationDEG > 5) {
                    // Between 5° and 85°, refraction is a series in 1/tan of the elevation,
                    // computed in arcseconds and divided by 3600 to give degrees. At 10°:
                    // 58.1/0.17633 − 0.07/0.005483 + 0.000086/0.0001705 ≈ 329.50 − 12.77 + 0.50 =
                    // 317.24 arcseconds, about 0.088°.
                    atmosphRefractonDEG = (58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / Math.pow((Math.tan(Math.toRadians(solarElevationDEG))), 3) + 0.000086 / Math.pow((Math.tan(Math.toRadians(solarElevationDEG))), 5)) / 3600;
                } else if (solarElevationDEG > -0.575) {
                    // From −0.575° to 5°, a polynomial in the elevation is used. At exactly 0° it
                    // gives 1735 arcseconds, about 0.48°, which lifts a sun on the geometric
                    // horizon above 0 so that the irradiance branch below counts it.
                    atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                } else {
                    // Below −0.575°, tan of the negative elevation is negative, so this term is
                    // positive but smaller than the depression. The corrected elevation stays
                    // below 0; −1° becomes about −0.67°.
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
                    irradiation_1h = 1.353 * Math.pow(0.7, Math.pow(1 / Math.cos(Math.toRadians(90 - solarElevCorrectedDEG)), 0.678));
                } else {
                    // Hours with the corrected sun at or below the horizon add nothing. Above it,
                    // a corrected elevation of 30° means an air mass of 1/cos 60° = 2, then
                    // 2^0.678 ≈ 1.600, and 1.353 × 0.7^1.600 ≈ 0.765 for that hour.
                    irradiation_1h = 0;
                }
                if (irradiation_1h < 0) {
                    irradiation_1h = 0;
                }
                sumirr = sumirr + irradiation_1h;
                // Month m takes the days from 40179 plus the lengths of the months before it, up
                // to but not including that bound plus its own length, so each day falls in
                // exactly one month. Day 40240 is at or past 40179 + 31 + 28 = 40238 and before
                // 40238 + 31 = 40269, so its hours go to mar. Dividing each hour by the month
                // length turns the sum into an average daily total: 31 days of 3.1 each give jan =
                // 3.1.
                if (date < 40179 + jan_dayz) {
                    jan = (float) (jan + irradiation_1h / jan_dayz);
                }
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

                // Next hour. After hour 24 the inner loop ends and the outer loop moves to the
                // next day.
                testhour++;
            }
            // Advancing by a whole day keeps date on integer values, which the month bounds
            // compare against.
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

        // Band south of −55°: the linear part falls from 1 at −55° over a 45° span, then the
        // product of fixed constants follows. At −55°, k1 here equals the next band's k1 there,
        // 0.78 × 1.13171. At −65°, (−55 + 65)/45 ≈ 0.222, so k1 = (1 − 0.222 × 0.22) × 1.13171 ×
        // 0.78 ≈ 0.8396.
        if (lat < -55) {
            k1 = (float) (1 - (-55f - lat) / 45f * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.9f * 0.78f;
            k2 = (float) (1 - (-55f - lat) / 45f * 0.23f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f * 0.77f;
            k3 = (float) (1 - (-55f - lat) / 45f * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f * 0.77f;
            k4 = (float) (1 - (-55f - lat) / 45f * 0.23f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f * 0.90999997f * 0.77f;
            k5 = (float) (1 - (-55f - lat) / 45f * 0.15f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f * 0.89f * 0.85f;
            k6 = (float) (1 - (-55f - lat) / 45f * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f * 0.73f;
            k7 = (float) (1 - (-55f - lat) / 45f * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f * 0.75f;
            k8 = (float) (1 - (-55f - lat) / 45f * 0.23f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f * 0.77f;
            k9 = (float) (1 - (-55f - lat) / 45f * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f * 0.79f;
            k10 = (float) (1 - (-55f - lat) / 45f * 0.14f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f * 0.89f * 0.86f;
            k11 = (float) (1 - (-55f - lat) / 45f * 0.19f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f * 0.81f;
            k12 = (float) (1 - (-55f - lat) / 45f * 0.21f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f * 0.79f;

        }
        // −55° to −40°: the band is 15° wide, and its linear part is 1 at −40°. At −47.5° that
        // part is 1 − 0.5 × 0.22 = 0.89, and k1 = 0.89 × 1.11 × 1.05 × 0.86 × 0.96 × 1.21 × 1.08 ×
        // 0.9 ≈ 0.89 × 1.1317 ≈ 1.0072.
        if (lat >= -55 && lat < -40) {
            k1 = (float) (1 - (-40f - lat) / 15f * 0.22f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.9f;
            k2 = (float) (1 - (-40f - lat) / 15f * 0.23f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f;
            k3 = (float) (1 - (-40f - lat) / 15f * 0.23f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f;
            k4 = (float) (1 - (-40f - lat) / 15f * 0.23f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f * 0.90999997f;
            k5 = (float) (1 - (-40f - lat) / 15f * 0.15f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f * 0.89f;
            k6 = (float) (1 - (-40f - lat) / 15f * 0.27f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f;
            k7 = (float) (1 - (-40f - lat) / 15f * 0.25f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f;
            k8 = (float) (1 - (-40f - lat) / 15f * 0.23f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f;
            k9 = (float) (1 - (-40f - lat) / 15f * 0.21f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f;
            k10 = (float) (1 - (-40f - lat) / 15f * 0.14f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f * 0.89f;
            k11 = (float) (1 - (-40f - lat) / 15f * 0.19f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f * 0.9f;
            k12 = (float) (1 - (-40f - lat) / 15f * 0.21f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f;

        }
        // −40° to −30°: at −40°, k1 = 0.9 × 1.2575 ≈ 1.1317, the same value the band south of it
        // gives at its upper end. At −35°, k1 is 0.95 × 1.2575 ≈ 1.1946.
        if (lat >= -40 && lat < -30) {
            k1 = (float) (1 - (-30f - lat) / 10f * 0.1f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f;
            k2 = (float) (1 - (-30f - lat) / 10f * 0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f * 1.07f;
            k3 = (float) (1 - (-30f - lat) / 10f * 0.06f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f;
            k4 = (float) (1 - (-30f - lat) / 10f * 0.09f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f * 0.97f;
            k5 = (float) (1 - (-30f - lat) / 10f * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f * 0.89f;
            k6 = (float) (1 - (-30f - lat) / 10f * 0.13f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f;
            k7 = (float) (1 - (-30f - lat) / 10f * 0.09f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f;
            k8 = (float) (1 - (-30f - lat) / 10f * 0.06f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f * 0.88f;
            k9 = (float) (1 - (-30f - lat) / 10f * 0.07f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f;
            k10 = (float) (1 - (-30f - lat) / 10f * 0.11f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f * 0.99f;
            k11 = (float) (1 - (-30f - lat) / 10f * 0.1f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f * 1.05f;
            k12 = (float) (1 - (-30f - lat) / 10f * 0.13f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f * 1.11f;

        }
        // −30° to −20°: negative slopes raise some months toward −30°; k1 at −25° = (1 + 0.5 ×
        // 0.08) × 1.1643 ≈ 1.2109. The two longitude blocks after these defaults replace all
        // twelve factors with the same expressions times one more per-month multiplier. Their
        // ranges do not overlap, so at most one of them applies.
        if (lat >= -30 && lat < -20) {
            k1 = (float) (1 - (-20f - lat) / 10f * -0.08f) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f;
            k2 = (float) (1 - (-20f - lat) / 10f * -0.07f) * 1.13f * 1.0f * 0.86f * 0.95f * 1.17f;
            k3 = (float) (1 - (-20f - lat) / 10f * 0.01f) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f;
            k4 = (float) (1 - (-20f - lat) / 10f * 0.03f) * 1.01f * 0.92f * 0.8f * 1.1800001f * 1.02f;
            k5 = (float) (1 - (-20f - lat) / 10f * 0.11f) * 0.94f * 0.85f * 0.9f * 1.14f * 1.03f;
            k6 = (float) (1 - (-20f - lat) / 10f * 0.14f) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f;
            k7 = (float) (1 - (-20f - lat) / 10f * 0.14f) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f;
            k8 = (float) (1 - (-20f - lat) / 10f * 0.12f) * 0.84000003f * 0.9f * 1.02f * 1.11f * 1.04f;
            k9 = (float) (1 - (-20f - lat) / 10f * 0.06f) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f;
            k10 = (float) (1 - (-20f - lat) / 10f * 0.01f) * 0.97f * 0.81f * 1.2f * 1.07f * 1.04f;
            k11 = (float) (1 - (-20f - lat) / 10f * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f * 1.05f;
            k12 = (float) (1 - (-20f - lat) / 10f * -0.11f) * 1.08f * 1.0f * 0.90999997f * 1.03f * 1.08f;

            // Longitudes −75° to −65°, inclusive: k1 at −25° becomes 1.2109 × 1.11 ≈ 1.3441. The
            // double literals make the product a double, hence the outer float cast.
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
            // Longitudes 11° to 26°, inclusive: the added multipliers reach 1.18 for k5 to k8 and
            // are smallest, 1.03, for k1 to k3.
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
        // −20° to −10°: every slope is negative, so each month grows from its value at −10° toward
        // −20°. k1 at −15° = (1 + 0.5 × 0.21) × 0.9622 ≈ 1.0633.
        if (lat >= -20 && lat < -10) {
            k1 = (float) (1 - (-10f - lat) / 10f * -0.21f) * 1.11f * 1.05f * 0.86f * 0.96f;
            k2 = (float) (1 - (-10f - lat) / 10f * -0.17f) * 1.13f * 1.0f * 0.86f * 0.95f;
            k3 = (float) (1 - (-10f - lat) / 10f * -0.09f) * 1.04f * 0.98f * 0.82f * 1.08f;
            k4 = (float) (1 - (-10f - lat) / 10f * -0.02f) * 1.01f * 0.92f * 0.8f * 1.1800001f;
            k5 = (float) (1 - (-10f - lat) / 10f * -0.03f) * 0.94f * 0.85f * 0.9f * 1.14f;
            k6 = (float) (1 - (-10f - lat) / 10f * -0.06f) * 0.85f * 0.84000003f * 0.99f * 1.08f;
            k7 = (float) (1 - (-10f - lat) / 10f * -0.06f) * 0.82f * 0.86f * 1.01f * 1.08f;
            k8 = (float) (1 - (-10f - lat) / 10f * -0.04f) * 0.84000003f * 0.9f * 1.02f * 1.11f;
            k9 = (float) (1 - (-10f - lat) / 10f * -0.03f) * 0.93f * 0.95f * 1.05f * 1.04f;
            k10 = (float) (1 - (-10f - lat) / 10f * -0.04f) * 0.97f * 0.81f * 1.2f * 1.07f;
            k11 = (float) (1 - (-10f - lat) / 10f * -0.05f) * 1.02f * 1.0f * 0.9f * 1.11f;
            k12 = (float) (1 - (-10f - lat) / 10f * -0.08f) * 1.08f * 1.0f * 0.90999997f * 1.03f;
        }
        // −10° to 0°: the mix of signs makes k1 and k2 fall but the other months rise southward.
        // k1 at −5° = (1 − 0.5 × 0.04) × 1.0023 ≈ 0.9823.
        if (lat >= -10 && lat < 0) {
            k1 = (float) (1 - (0f - lat) / 10f * 0.04f) * 1.11f * 1.05f * 0.86f;
            k2 = (float) (1 - (0f - lat) / 10f * 0.05f) * 1.13f * 1.0f * 0.86f;
            k3 = (float) (1 - (0f - lat) / 10f * -0.08f) * 1.04f * 0.98f * 0.82f;
            k4 = (float) (1 - (0f - lat) / 10f * -0.18f) * 1.01f * 0.92f * 0.8f;
            k5 = (float) (1 - (0f - lat) / 10f * -0.14f) * 0.94f * 0.85f * 0.9f;
            k6 = (float) (1 - (0f - lat) / 10f * -0.08f) * 0.85f * 0.84000003f * 0.99f;
            k7 = (float) (1 - (0f - lat) / 10f * -0.08f) * 0.82f * 0.86f * 1.01f;
            k8 = (float) (1 - (0f - lat) / 10f * -0.11f) * 0.84000003f * 0.9f * 1.02f;
            k9 = (float) (1 - (0f - lat) / 10f * -0.04f) * 0.93f * 0.95f * 1.05f;
            k10 = (float) (1 - (0f - lat) / 10f * -0.07f) * 0.97f * 0.81f * 1.2f;
            k11 = (float) (1 - (0f - lat) / 10f * -0.11f) * 1.02f * 1.0f * 0.9f;
            k12 = (float) (1 - (0f - lat) / 10f * -0.03f) * 1.08f * 1.0f * 0.90999997f;
        }
        // 0° to 10°: the linear part is 1 at 10° and 1 − slope at 0°. k1 at 5° = 0.93 × 1.11 ×
        // 1.05 ≈ 1.0839.
        if (lat >= 0 && lat < 10) {
            k1 = (float) (1 - (10f - lat) / 10f * 0.14f) * 1.11f * 1.05f;
            k2 = (float) (1 - (10f - lat) / 10f * 0.14f) * 1.13f * 1.0f;
            k3 = (float) (1 - (10f - lat) / 10f * 0.18f) * 1.04f * 0.98f;
            k4 = (float) (1 - (10f - lat) / 10f * 0.2f) * 1.01f * 0.92f;
            k5 = (float) (1 - (10f - lat) / 10f * 0.1f) * 0.94f * 0.85f;
            k6 = (float) (1 - (10f - lat) / 10f * 0.01f) * 0.85f * 0.84000003f;
            k7 = (float) (1 - (10f - lat) / 10f * -0.01f) * 0.82f * 0.86f;
            k8 = (float) (1 - (10f - lat) / 10f * -0.02f) * 0.84000003f * 0.9f;
            k9 = (float) (1 - (10f - lat) / 10f * -0.05f) * 0.93f * 0.9f;
            k10 = (float) (1 - (10f - lat) / 10f * -0.02f) * 0.97f * 0.87f;
            k11 = (float) (1 - (10f - lat) / 10f * 0.1f) * 1.02f * 0.98f;
            k12 = (float) (1 - (10f - lat) / 10f * 0.09f) * 1.08f * 1.02f;
        }
        // 10° to 20°: k2's slope is 0, so it is 1.13 across the whole band. k1 at 15° = 1.025 ×
        // 1.11 ≈ 1.1378.
        if (lat >= 10 && lat < 20) {
            k1 = (float) (1 - (20f - lat) / 10f * -0.05f) * 1.11f;
            k2 = (float) (1 - (20f - lat) / 10f * -0f) * 1.13f;
            k3 = (float) (1 - (20f - lat) / 10f * 0.02f) * 1.04f;
            k4 = (float) (1 - (20f - lat) / 10f * 0.08f) * 1.01f;
            k5 = (float) (1 - (20f - lat) / 10f * 0.15f) * 0.94f;
            k6 = (float) (1 - (20f - lat) / 10f * 0.16f) * 0.85f;
            k7 = (float) (1 - (20f - lat) / 10f * 0.14f) * 0.82f;
            k8 = (float) (1 - (20f - lat) / 10f * 0.1f) * 0.84000003f;
            k9 = (float) (1 - (20f - lat) / 10f * 0.1f) * 0.93f;
            k10 = (float) (1 - (20f - lat) / 10f * 0.13f) * 0.97f;
            k11 = (float) (1 - (20f - lat) / 10f * 0.02f) * 1.02f;
            k12 = (float) (1 - (20f - lat) / 10f * -0.02f) * 1.08f;
            // Longitudes 75° to 180° scale all twelve months by 0.92 in this band; k1 at 15° drops
            // to about 1.0467.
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
        // 20° to 30°: there are no trailing constants, so each factor is 1 at 30° and 1 − slope at
        // 20°. For example k1 = 1.11 at 20°, equal to the 10..20 band's value there; at 25°, k1 =
        // 1.055 and k7 = 0.91. The four override blocks that follow are checked in order and the
        // last matching one wins, but their longitude ranges do not overlap.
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

            // Longitudes −125° to −100°: per-month multipliers from 1.07 to 1.15 on top of the
            // band value.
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

            // Only for latitudes up to 27° within 75° to 100° east: the same multipliers as the
            // block above, times 0.85.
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
            // Longitudes above 100° up to 150°: the 1.07 to 1.15 multipliers times 0.65. k1 at 25°
            // ≈ 1.055 × 1.07 × 0.65 ≈ 0.7337.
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
                // A flat 1.07 on every month, for 20° to 25° and 5° to 29° east.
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
        // 30° to 40°: plain linear factors, 1 at 30° and 1 − slope at 40°; k1 at 35° = 1 − 0.5 ×
        // 0.15 = 0.925. The 40..50 band starts from these end values, with k1 = 0.85 at 40°.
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

            // Longitudes −125° to −100°: multipliers from 1.07 to 1.13 by month.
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

            // The lower half of the band, 30° to 35°, above 100° up to 150° east: every month
            // times 0.65. This block runs after the one above, but their longitude ranges do not
            // overlap.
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
        // 40° to 50°: the trailing constants are the 30..40 band's values at 40° (0.85, 0.83 and
        // so on). So k1 runs from 0.85 at 40° to 0.83 × 0.85 ≈ 0.7055 at 50°, and at 45° it is
        // 0.915 × 0.85 ≈ 0.7778. An if/else chooses either the override or the defaults, so
        // nothing is overwritten in this band.
        if (lat >= 40 && lat < 50) {

            // 42° to 48° and 95° to 110° east: the default expressions times 1.09 to 1.16 by
            // month.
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
        // Here some months use negative slopes. Every month starts at 1 at lat 50, where the
        // 40..50 band ends, and reaches the factor that the 60..70 band starts from at lat 60
        // (e.g. 1.02, 1.14).
        if (lat >= 50 && lat < 60) {
            // k1 at 55° = (1 − 0.5 × 0.30) × 0.85 × 0.83 ≈ 0.5997. The product 0.85 × 0.83 is the
            // 40..50 band's k1 at 50°.
            k1 = ((float)(1-(lat-50f)/10f*0.30f))*0.85f*0.83f;
            k2 = ((float)(1-(lat-50f)/10f*0.09f))*0.83f*0.85f;
            k3 = ((float)(1-(lat-50f)/10f*-0.02f))*0.79f*0.78f;
            // k4 grows northward in this band: at 55° it is 1.07 × 0.79 × 0.76 ≈ 0.6424.
            k4 = ((float)(1-(lat-50f)/10f*-0.14f))*0.79f*0.76f;
            k5 = ((float)(1-(lat-50f)/10f*-0.08f))*0.83f*0.81f;
            k6 = ((float)(1-(lat-50f)/10f*-0.02f))*0.90f*0.78f;
            k7 = ((float)(1-(lat-50f)/10f*0f))*0.95f*0.79f;
            k8 = ((float)(1-(lat-50f)/10f*0.04f))*0.95f*0.83f;
            k9 = ((float)(1-(lat-50f)/10f*-0.02f))*0.95f*0.76f;
            k10 = ((float)(1-(lat-50f)/10f*0.1f))*0.80f*0.71000004f;
            k11 = ((float)(1-(lat-50f)/10f*0.03f))*0.75f*0.66999996f;
            k12 = ((float)(1-(lat-50f)/10f*0.36f))*0.79f*0.79f;
        }
        // 60° to 70°: k1 and k12 have slope 1, so their linear part falls from 1 at 60° to 0 at
        // 70°. At 65°, k1 = 0.5 × 0.7055 × 0.7 ≈ 0.2469.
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
        // From 70° north, the trailing 0 makes k1 and k12 zero, so January and December contribute
        // nothing there. The other months keep a linear part that starts at 1 at 70° and changes
        // with their slopes.
        if (lat >= 70) {
            k1 = ((float)(1-(lat-70f)/10f*1f))*0.85f*0.83f*0.7f*0f;
            k2 = ((float)(1-(lat-70f)/10f*0.11f))*0.83f*0.85f*0.90999997f*0.66999996f;
            k3 = ((float)(1-(lat-70f)/10f*0.3f))*0.79f*0.78f*1.02f*0.8f;
            k4 = ((float)(1-(lat-70f)/10f*0.26f))*0.79f*0.76f*1.14f*0.86f;
            k5 = ((float)(1-(lat-70f)/10f*0.14f))*0.83f*0.81f*1.08f*0.85f;
            k6 = ((float)(1-(lat-70f)/10f*0f))*0.90f*0.78f*1.02f*0.9f;
            k7 = ((float)(1-(lat-70f)/10f*-0.05f))*0.95f*0.79f*1.0f*0.87f;
            k8 = ((float)(1-(lat-70f)/10f*0.02f))*0.95f*0.83f*0.96f*0.87f;
            k9 = ((float)(1-(lat-70f)/10f*0.1f))*0.95f*0.76f*1.02f*0.93f;
            k10 = ((float)(1-(lat-70f)/10f*0.29f))*0.80f*0.71000004f*0.9f*0.94f;
            k11 = ((float)(1-(lat-70f)/10f*1f))*0.75f*0.66999996f*0.97f*0.69f;
            k12 = ((float)(1-(lat-70f)/10f*1f))*0.79f*0.79f*0.64f*0f;
        }
        // Each month is scaled twice: by a fixed per-month multiplier between 0.53 and 0.61, and
        // by its k factor. At 35° with jan = 5.0, the result is 5.0 × 0.53 × 0.925 ≈ 2.451.
        jan_fin = jan *0.53f * k1;
        feb_fin = feb * 0.54f * k2;
        mar_fin = mar * 0.58f * k3;
        apr_fin = apr * 0.58f * k4;
        may_fin = may * 0.59f * k5;
        jun_fin = jun * 0.6f * k6;
        jul_fin = jul * 0.61f * k7;
        aug_fin = aug * 0.59f * k8;
        sep_fin = sep * 0.55f * k9;
        oct_fin = oct * 0.56f * k10;
        nov_fin = nov * 0.55f * k11;
        dec_fin = dec * 0.53f * k12;
        // A plain mean of the twelve scaled months, not weighted by month length; finals that sum
        // to 48.6 give 4.05.
        float of_irr = ((jan_fin + feb_fin + mar_fin +
                apr_fin + may_fin + jun_fin +
                jul_fin + aug_fin + sep_fin +
                oct_fin + nov_fin + dec_fin) / 12f);
        // Locale.US keeps a dot as decimal mark. The same string is shown and saved as
        // total_irradiance.
        String irr_string = String.format(Locale.US, "%.3f", of_irr);
        solar.setText(irr_string);

        // now write results to shared prefs
        SharedPreferences irradiation = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Two decimals with a dot for each month, matching what onActivityCreated parses; the
        // total keeps three. apply() writes in the background.
        SharedPreferences.Editor irr_results = irradiation.edit();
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

        // A new marker is attached with each rebuild, replacing the one set before.
        YourMarkerView mv = new YourMarkerView(getActivity(), R.layout.tap_layout);
        lineChart.setMarker(mv); // Set the marker to the chart

        String[] values = new String[] { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        XAxis xAxis = lineChart.getXAxis();
        YAxis yAxis = lineChart.getAxisRight();
        YAxis leftAxis = lineChart.getAxisLeft();
        // The axes are sized after setData so that getYMax() reflects the new data; a peak of 4.2
        // gives a top of 4.62.
        yAxis.setAxisMinimum(0f);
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

    /**
     * Receives the map once it has loaded. Without fine or coarse location permission it only
     * stores the map and returns, so no marker, listener or computation is set up. Otherwise it
     * enables the my-location layer and its two listeners, shows the saved point with a marker,
     * and installs the tap listener that starts the timer-thread computation.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        this.mMap = mMap;

        // Returns only when both permissions are missing; either one is enough for the map's
        // my-location layer.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
        // This fragment handles both the my-location button and the my-location dot.
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        lat_saved = sp.getString("lat_saved", null);
        lon_saved = sp.getString("lon_saved", null);
        // Without a saved point, the texts and the marker fall back to 0.000, 0.000.
        if (lat_saved != null && lon_saved != null) {
            lat_view.setText(lat_saved);
            lon_view.setText(lon_saved);
        } else {
            lat_saved = "0.000";
            lon_saved = lat_saved;
            lat_view.setText("0.000");
            lon_view.setText("0.000");
        }
        mMap.clear();
        // The strings come from the three-decimal formatting with a dot, or from the fallback
        // "0.000", so parseFloat accepts them.
        Lat = Float.parseFloat(lat_saved);
        Lon = Float.parseFloat(lon_saved);

        LatLng latlng = new LatLng(Lat, Lon);
        mMap.addMarker(new MarkerOptions().position(latlng));

        // Preferences are read again because lat_saved may just have been replaced by the
        // fallback. A saved point zooms to level 10; the fallback zooms to level 1, a whole-world
        // view.
        if (sp.getString("lat_saved", null) != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlng, 10);
            mMap.animateCamera(cu);
        } else {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latlng, 1);
            mMap.animateCamera(cu);
        }


        // Each accepted tap sets a new point and starts one background run. Taps during a run are
        // ignored through the checker test.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // checker is set false before the progress task starts. The task stops its wait
                // loop as soon as it reads true, so the opposite order could end the spinner after
                // the first 700 ms.
                if (checker == true) {
                    checker = false;
                    new MyAsyncTaskProgress(getActivity()).execute("Progress");
                    // Removes the previous marker before the new one is added below.
                    mMap.clear();
                    Lat = (float) point.latitude;
                    Lon = (float) point.longitude;
                    LatLng latlng = new LatLng(Lat, Lon);
                    // Three decimals with a dot; 48.13743 becomes "48.137". Only these two keys
                    // are written on this path.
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
                    // The timer thread reads lat and lon. They are set here on the UI thread,
                    // before the task is scheduled.
                    lat = (double) Lat;
                    lon = (double) Lon;
                    // All monthly sums restart at zero so the new run does not add onto the
                    // previous point's values.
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
                    // The finals are also cleared, though the run reassigns each of them before it
                    // reads them.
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
                    // A Handler made here binds to the main thread's looper, because the listener
                    // runs on the main thread.
                    handler = new Handler();
                    // Timer.cancel() does not stop a task that is already running. It discards the
                    // Timer once the current run has finished, so the Timer's thread can end.
                    runnable = new Runnable() {
                        public void run() {
                            timer.cancel();
                        }
                    };

                    // A fresh Timer is made for each tap because a cancelled Timer refuses new
                    // tasks.
                    timer = new Timer();
                    // The activity is taken now, while the page is attached: a user who leaves
                    // during the run detaches it, and the results are still shown and saved.
                    final FragmentActivity activity = getActivity();
                    // Runs once, after 10 ms, on the Timer's own thread. The listener returns at
                    // once, so the progress bar can draw while the 8760-hour loop runs.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Posted first, so the cancel waits in the UI queue while the loop
                            // below runs and takes effect once this task has finished.
                            handler.post(runnable);
                            // From here on, the task follows the same steps as onMyLocationClick
                            // and differs only in handing its view updates to the UI thread.
                            date = 40179;
                            while (date <= 40543) {
                                testhour = 1;
                                while (testhour <= 24) {
                                    julianday = date + 2415018.5 + testhour / 24 - timezone / 24;
                                    // Julian centuries since 2451545. For date 40361, 182 days
                                    // after the first, at testhour 12: julianday ≈ 2455379.9167
                                    // and juliancentury ≈ 0.104994.
                                    juliancentury = (julianday - 2451545) / 36525;
                                    geomsunDEG = (280.46646 + juliancentury * (36000.76983 + 0.0003032 * juliancentury)) % 360;
                                    geomanomDEG = 357.52911 + juliancentury * (35999.05029 - 0.0001537 * juliancentury);
                                    eccentearthorbit = 0.016708634 - juliancentury * (0.000042037 + 0.0000001267 * juliancentury);
                                    // Equation of centre: three sine terms of the mean anomaly and
                                    // its double and triple. Its size stays under 2°, since the
                                    // coefficients add up to about 1.935.
                                    sunEq = Math.sin(Math.toRadians(geomanomDEG)) * (1.914602 - juliancentury * (0.004817 + 0.000014 * juliancentury)) + Math.sin(Math.toRadians(2 * geomanomDEG)) * (0.019993 - 0.000101 * juliancentury) + Math.sin(Math.toRadians(3 * geomanomDEG)) * 0.000289;
                                    sunTrueDEG = (geomsunDEG + sunEq);
                                    sunTrueAnomDEG = (geomanomDEG + sunEq);
                                    sunRadVector = ((1.0000001018) * (1 - eccentearthorbit * eccentearthorbit)) / (1 + eccentearthorbit * Math.cos(Math.toRadians(sunTrueAnomDEG)));
                                    sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * juliancentury));
                                    // Mean obliquity in degrees: 23° 26′ plus 21.448″ less a slow
                                    // drift, converted by the two divisions by 60. Near
                                    // juliancentury 0.1 it is about 23.4380°.
                                    meanEclipticDEG = 23 + (26 + (21.448 - juliancentury * (46.815 + juliancentury * (0.00059 - juliancentury * 0.001813))) / 60) / 60;
                                    obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * juliancentury));
                                    sunAtAscenDEG1 = Math.cos(Math.toRadians((sunAppLongDEG)));
                                    sunAtAscenDEG2 = (Math.cos(Math.toRadians(obliqCorrDEG)) * Math.sin(Math.toRadians(sunAppLongDEG)));
                                    sunAtAscenDEG = Math.toDegrees(Math.atan2(sunAtAscenDEG2, sunAtAscenDEG1));
                                    // Declination is asin of sin(obliquity) times a sine, so its
                                    // size never exceeds the obliquity, about 23.44°.
                                    sunDeclinDEG = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(obliqCorrDEG)) * (Math.sin(Math.toRadians(sunAppLongDEG)))));
                                    vary = (Math.tan(Math.toRadians(obliqCorrDEG / 2)) * Math.tan(Math.toRadians(obliqCorrDEG / 2)));
                                    equOfTimeMinutes = 4 * Math.toDegrees(vary * Math.sin((2 * Math.toRadians(geomsunDEG))) - 2 * eccentearthorbit * Math.sin(Math.toRadians(geomanomDEG)) + 4 * eccentearthorbit * vary * Math.sin(Math.toRadians(geomanomDEG)) * Math.cos((2 * Math.toRadians(geomsunDEG))) - 0.5 * vary * vary * Math.sin((4 * Math.toRadians(geomsunDEG))) - 1.25 * eccentearthorbit * eccentearthorbit * Math.sin((2 * Math.toRadians(geomanomDEG))));
                                    haSunrise = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(90.833)) / (Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG))) - Math.tan(Math.toRadians(lat)) * Math.tan(Math.toRadians(sunDeclinDEG))));
                                    solarNoon = (720 - 4 * lon - equOfTimeMinutes + timezone * 60) / 1440;
                                    sunriseTime = (solarNoon * 1440 - haSunrise * 4) / 1440;
                                    sunsetTime = (solarNoon * 1440 + haSunrise * 4) / 1440;
                                    sunlightDuration = 8 * haSunrise;
                                    // With lon 13, testhour 13 and an equation of time near 0,
                                    // this is 780 + 52 − 120 = 712 minutes, giving an hour angle
                                    // of 178 − 180 = −2°, just before solar noon.
                                    trueSolarTime = (testhour / 24 * 1440 + equOfTimeMinutes + 4 * lon - 60 * timezone) % 1440;
                                    // A remainder of exactly 0 goes to the else branch and gives
                                    // −180°, solar midnight.
                                    if (trueSolarTime / 4 < 0) {
                                        hourAngleDEG = trueSolarTime / 4 + 180;
                                    } else {
                                        hourAngleDEG = trueSolarTime / 4 - 180;
                                    }
                                    // A zenith above 90° means the sun is below the horizon, and
                                    // the elevation on the next line is then negative.
                                    solarZenithDEG = Math.toDegrees(Math.acos(Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(sunDeclinDEG)) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sunDeclinDEG)) * Math.cos(Math.toRadians(hourAngleDEG))));
                                    solarElevationDEG = 90 - solarZenithDEG;
                                    if (solarElevationDEG > 85) {
                                        atmosphRefractonDEG = 0;
                                    } else if (solarElevationDEG > 5) {
                                        // The series is kept in arcseconds here and converted to
                                        // degrees on the next line; splitting the steps gives the
                                        // same value as the one-line form in onMyLocationClick.
                                        atmosphRefractonDEG = 58.1 / Math.tan(Math.toRadians(solarElevationDEG)) - 0.07 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 3)) + 0.000086 / (Math.pow(Math.tan(Math.toRadians(solarElevationDEG)), 5));
                                        atmosphRefractonDEG = atmosphRefractonDEG / 3600;
                                    } else if (solarElevationDEG > -0.575) {
                                        atmosphRefractonDEG = (1735 + solarElevationDEG * (-518.2 + solarElevationDEG * (103.4 + solarElevationDEG * (-12.79 + solarElevationDEG * 0.711)))) / 3600;
                                    } else {
                                        // For depressions below −0.575° the corrected elevation
                                        // stays under 0, so these hours add nothing.
                                        atmosphRefractonDEG = -20.772 / Math.tan(Math.toRadians(solarElevationDEG)) / 3600;
                                    }
                                    solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;
                                    if (hourAngleDEG > 0) {
                                        sunAzimuth = (Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * (Math.cos(Math.toRadians(solarZenithDEG)))) - (Math.sin(Math.toRadians(sunDeclinDEG)))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG))))) + 180) % 360;
                                    } else {
                                        sunAzimuth = (540 - Math.toDegrees(Math.acos(((Math.sin(Math.toRadians(lat)) * (Math.cos(Math.toRadians(solarZenithDEG)))) - (Math.sin(Math.toRadians(sunDeclinDEG)))) / (Math.cos(Math.toRadians(lat)) * Math.sin(Math.toRadians(solarZenithDEG)))))) % 360;
                                    }

                                    // Only hours with the corrected sun above the horizon get a
                                    // value. At night, and on days when the sun never rises at
                                    // high latitudes, every hour adds 0.
                                    if (solarElevCorrectedDEG > 0) {
                                        // This is a clear-sky estimate: 1.353 × 0.7^(air
                                        // mass^0.678), with the air mass 1 / cos(zenith). With the
                                        // sun straight overhead, cos is 1 and the result is about
                                        // 1.353 × 0.7 ≈ 0.95. The value falls toward 0 as the
                                        // corrected elevation nears the horizon.
                                        irradiation_1h = 1.353 * Math.pow(0.7, Math.pow(1 / Math.cos(Math.toRadians(90 - solarElevCorrectedDEG)), 0.678));
                                    } else {
                                        irradiation_1h = 0;
                                    }
                                    if (irradiation_1h < 0) {
                                        irradiation_1h = 0;
                                    }
                                    sumirr += irradiation_1h;


                                    // On float fields, += applies an implicit narrowing cast of
                                    // the double sum back to float, the same as the explicit casts
                                    // in onMyLocationClick. The twelve tests cover contiguous
                                    // half-open ranges of days, so each day from 40179 to 40543
                                    // lands in exactly one month.
                                    if (date < jan_dayz + 40179) {
                                        jan += irradiation_1h / jan_dayz;
                                    }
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
                            // Resets the factors. The latitude bands that follow cover every value
                            // from below −55 up to 70 and beyond, and each band sets all twelve
                            // factors, so exactly one band overwrites these defaults.
                            k1 = k2 = k3 = k4 = k5 = k6 = k7 = k8 = k9 = k10 = k11 = k12 = 1;

                            // southern latitudes

                            if (lat < -55) {
                                // lat is a Double, so the int literals are promoted and the
                                // division keeps its fraction; lat −64 gives (−55 + 64)/45 = 0.2.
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
                            // At −52°, (−40 + 52)/15 = 0.8, so k1 = (1 − 0.176) × 1.1317 ≈ 0.9325.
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
                            // At −32°, the linear part is 1 − 0.2 × 0.1 = 0.98, so k1 = 0.98 ×
                            // 1.2575 ≈ 1.2323.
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
                            // At −22°, the fraction is 0.2, so k1 = 1.016 × 1.1643 ≈ 1.1829 by
                            // default; one of the longitude blocks below may replace it.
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

                                // Same range and multipliers as the −75..−65 block in
                                // onMyLocationClick.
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
                                // Same range and multipliers as the 11..26 block in
                                // onMyLocationClick.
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
                            // At −12°, 0.2 × −0.21 gives k1 = 1.042 × 0.9622 ≈ 1.0027.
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
                            // At −2°, 0.2 × 0.04 gives k1 = 0.992 × 1.0023 ≈ 0.9943.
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
                                // At 8°, (10 − 8)/10 = 0.2, so k1 = 0.972 × 1.1655 ≈ 1.1329.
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
                            if (lat >= 10 && lat < 20) {
                                k1 = (float) (1 - (20 - lat) / 10 * -0.05f) * 1.11f;
                                // A slope of −0.0 leaves the linear part at 1, so k2 is 1.13 at
                                // every latitude of this band.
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
                                // All months times 0.92, as in the matching block of
                                // onMyLocationClick.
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
                            // At 28°, the fraction is 0.2, so k1 = 1 + 0.2 × 0.11 = 1.022 and k7 =
                            // 1 − 0.2 × 0.18 = 0.964.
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
                                // Checked after the −125..−100 block. lat ≤ 27 limits it to the
                                // lower part of the band.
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
                                // Longitudes above 100° up to 150° east: the preceding multipliers
                                // times 0.65.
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
                                // These nested tests select the same points as the single combined
                                // test in onMyLocationClick.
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
                            // At 38°, the fraction is 0.8, so k1 = 1 − 0.12 = 0.88 and k7 = 1 −
                            // 0.04 = 0.96.
                            if (lat >= 30 && lat < 40) {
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
                                // These nested tests select the same points as the combined test
                                // in onMyLocationClick.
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
                                // At 46° outside the override, (46 − 40)/10 = 0.6, so k1 = (1 −
                                // 0.102) × 0.85 ≈ 0.7633.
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
                                // At 52°, the fraction is 0.2, so k1 = 0.94 × 0.7055 ≈ 0.6632.
                                k1 = (float) (1 - (lat - 50) / 10 * 0.3f) * 0.85f * 0.83f;
                                k2 = (float) (1 - (lat - 50) / 10 * 0.09f) * 0.83f * 0.85f;
                                // Some months rise from 1 at 50° to 1.02, 1.14 or 1.08 at 60°, so
                                // the factor meets both neighbouring bands.
                                k3 = (float) (1 - (lat - 50) / 10 * -0.02f) * 0.79f * 0.78f;
                                k4 = (float) (1 - (lat - 50) / 10 * -0.14f) * 0.79f * 0.76f;
                                k5 = (float) (1 - (lat - 50) / 10 * -0.08f) * 0.83f * 0.81f;
                                k6 = (float) (1 - (lat - 50) / 10 * -0.02f) * 0.9f * 0.78f;
                                k7 = (float) (1 - (lat - 50) / 10 * 0.0) * 0.95f * 0.79f;
                                k8 = (float) (1 - (lat - 50) / 10 * 0.04f) * 0.95f * 0.83f;
                                k9 = (float) (1 - (lat - 50) / 10 * -0.02f) * 0.95f * 0.76f;
                                k10 = (float) (1 - (lat - 50) / 10 * 0.1f) * 0.8f * 0.71000004f;
                                k11 = (float) (1 - (lat - 50) / 10 * 0.03f) * 0.75f * 0.66999996f;
                                k12 = (float) (1 - (lat - 50) / 10 * 0.36f) * 0.79f * 0.79f;
                            }
                            if (lat >= 60 && lat < 70) {
                                // At 62°, k1 = 0.8 × 0.7055 × 0.7 ≈ 0.3951. It reaches 0 at 70°,
                                // where the next band's k1 is also 0.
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
                                // The trailing 0.0f makes k1 and k12 zero for any latitude from
                                // 70° north.
                                k1 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.85f * 0.83f * 0.7f * 0.0f;
                                k2 = (float) (1 - (lat - 70) / 10 * 0.11f) * 0.83f * 0.85f * 0.90999997f * 0.66999996f;
                                k3 = (float) (1 - (lat - 70) / 10 * 0.3f) * 0.79f * 0.78f * 1.02f * 0.8f;
                                k4 = (float) (1 - (lat - 70) / 10 * 0.26f) * 0.79f * 0.76f * 1.14f * 0.86f;
                                k5 = (float) (1 - (lat - 70) / 10 * 0.14f) * 0.83f * 0.81f * 1.08f * 0.85f;
                                k6 = (float) (1 - (lat - 70) / 10 * 0.0) * 0.9f * 0.78f * 1.02f * 0.9f;
                                k7 = (float) (1 - (lat - 70) / 10 * -0.05f) * 0.95f * 0.79f * 1.0f * 0.87f;
                                k8 = (float) (1 - (lat - 70) / 10 * 0.02f) * 0.95f * 0.83f * 0.96f * 0.87f;
                                k9 = (float) (1 - (lat - 70) / 10 * 0.1f) * 0.95f * 0.76f * 1.02f * 0.93f;
                                k10 = (float) (1 - (lat - 70) / 10 * 0.29f) * 0.8f * 0.71000004f * 0.9f * 0.94f;
                                k11 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.75f * 0.66999996f * 0.97f * 0.69f;
                                k12 = (float) (1 - (lat - 70) / 10 * 1.0) * 0.79f * 0.79f * 0.64f * 0.0f;
                            }
                            // The multipliers are written first here, but they are the same
                            // per-month values as in onMyLocationClick, e.g. 0.60 for June.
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
                            // The sum is divided by 12 even when some months are zero, as north of
                            // 70° where January and December are 0.
                            float sum = jan_fin + feb_fin + mar_fin + apr_fin + may_fin + jun_fin + jul_fin + aug_fin + sep_fin + oct_fin + nov_fin + dec_fin;
                            float irr = sum / 12f;
                            // Declared final so that the UI runnables below can read it.
                            final String irr_string = String.format(Locale.US, "%.3f", irr);

                            // The timer thread cannot touch views, so the text update is posted to
                            // the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Looks the text up by id through view, the layout inflated in
                                    // onCreateView.
                                    TextView solar = view.findViewById(R.id.solar);
                                    solar.setText(irr_string);
                                }
                            });

                            // Uses the activity captured before scheduling. apply() may be called
                            // from this background thread and writes asynchronously.
                            SharedPreferences send = PreferenceManager.getDefaultSharedPreferences(activity);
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
                            send_edit.putString("total_irradiance", irr_string);
                            send_edit.apply();

                            // Both runnables go to the main thread's queue in the order they are
                            // posted, so the text is updated before the chart.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Looked up again through view, the same way as the text
                                    // above.
                                    lineChart = view.findViewById(R.id.linechart);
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
                                    // Same orange as the circles. setColors takes an int array
                                    // here and a single int in the other two chart builders.
                                    lineDataSet.setColors(new int[]{ColorTemplate.rgb("#F9AA33")});
                                    lineDataSet.setLineWidth(4f);
                                    lineDataSet.setLabel("Average monthly irradiance in kWh/m2/day");

                                    if (Utils.getSDKInt() >= 18) {
                                        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.gradient_linechart);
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

                                    // Built with the captured activity, like the fill drawable
                                    // above.
                                    YourMarkerView mv = new YourMarkerView(activity, R.layout.tap_layout);
                                    lineChart.setMarker(mv);

                                    // The trailing comma in the initializer is allowed and does
                                    // not add a 14th element, so "Dec" still sits at index 12.
                                    final String[] values = new String[]{"", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec",};

                                    XAxis xAxis = lineChart.getXAxis();
                                    YAxis rightAxis = lineChart.getAxisRight();
                                    YAxis leftAxis = lineChart.getAxisLeft();
                                    rightAxis.setAxisMinimum(0f);
                                    // After setData, getYMax() is the new peak, and the axis top
                                    // gets the same 10 % headroom as in the other builders.
                                    rightAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);
                                    leftAxis.setAxisMinimum(0f);
                                    leftAxis.setAxisMaximum(lineChart.getYMax() * 1.1f);

                                    xAxis.setTextColor(Color.parseColor("#ffffff"));
                                    rightAxis.setTextColor(Color.parseColor("#ffffff"));
                                    leftAxis.setTextColor(Color.parseColor("#ffffff"));

                                    xAxis.setValueFormatter(new MyXAxisValueFormatter(values));
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);

                                    xAxis.setGranularity(1f);
                                    // An axis minimum of 1 keeps index 0, the blank label, off the
                                    // axis.
                                    xAxis.setAxisMinimum(1);
                                    float xMax = lineChart.getXChartMax();
                                    xAxis.setAxisMaximum(xMax);

                                    // The last step of a run: it re-enables taps and lets the
                                    // progress task end its wait loop after its current sleep.
                                    checker = true;
                                }
                            });
                        }
                    }, 10);
                }
            }
        });

    }

    /**
     * Returning false lets the map carry out its default action for the button, which moves the
     * camera to the user's location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    /**
     * Shows the progress bar while a timer run is busy. Its background work only sleeps in 700 ms
     * steps and checks checker after each one. The bar therefore disappears at most about 700 ms
     * after the chart has been drawn, or after ITERATIONS rounds, whichever comes first.
     */
    public class MyAsyncTaskProgress extends AsyncTask<String, Integer, Boolean> {
        private Context mContext;
        private ProgressDialog mProgress = null;

        MyAsyncTaskProgress(Context context) {
            mContext = context;
        }

        /**
         * It sleeps before its first check, so the bar stays visible for at least one 700 ms
         * round.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            for (int i = 0; i < ITERATIONS; i++) {
                myLongRunningOperations(); // pretend to do stuff
                if (checker == true) {
                    break;
                }
            }
            return true;
        }

        /**
         * Runs on the UI thread before the background work: shows the bar and hides the soft
         * keyboard if some view has focus.
         */
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }

        /**
         * Runs on the UI thread after doInBackground returns and hides the bar again.
         */
        protected void onPostExecute(Boolean result) {
            progressBar.setVisibility(View.GONE);

        }

        /**
         * An interrupt ends the sleep early without an error, and the loop then checks checker
         * sooner.
         */
        private void myLongRunningOperations() {
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
            }
        }
    }
}
