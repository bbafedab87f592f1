package com.belsavia.solarpower;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class FragmentLocation extends Fragment implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback {
    private ViewPager mViewPager;
    private Boolean moze;
    private ImageButton btn_maptype;
    private ImageButton btn_facing;
    private ImageButton btn_search;
    private GoogleMap mMap;
    SupportMapFragment mMapFragment;
    LinearLayout linearLayout;
    View view;

    BottomSheetBehavior bottomSheetBehavior;

    public static int ITERATIONS;
    private static final float MIN_DISTANCE = 1000.0F;
    private static final long MIN_TIME = 1000L;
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
    private Double lat;
    private String lat_saved;
    private TextView lat_view;
    private String latt;
    LineChart lineChart;
    private LocationManager locationManager;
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
    Timer timer;
    private String tot_irradiance_saved;
    private double trueSolarTime;
    private TextView tzone;
    private double vary;
    private ViewPager viewPager;
    private double date = 40179.0;
    private double timezone = 2.0;
    private double tilt = 30.0;
    private double orientation = 180.0;
    private double sumirr = 0.0;
    /**
     * These are fixed day counts per month, with February always 28.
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
    private Boolean checker = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.location_fragment, container, false );
        linearLayout = (LinearLayout) view.findViewById(R.id.bottom_sheet_location);
        // BottomSheetBehavior.from throws if the layout's LayoutParams carry no
        // BottomSheetBehavior, so bottom_sheet_location must declare one in the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(linearLayout);
        // With collapsing skipped, the sheet moves straight between expanded and hidden.
        bottomSheetBehavior.setSkipCollapsed(true);

        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is not available when this returns. It is handed back later through this
        // fragment's OnMapReadyCallback.
        mMapFragment.getMapAsync(this);

        return view;

    }

    public void setCurrentItem (int item, boolean smoothScroll) {
        ((ViewPager)viewPager).setCurrentItem(item, smoothScroll);
    }


    /**
     * This shows the tapped entry's Y value, with two decimals, in the tap_layout view.
     */
    public class YourMarkerView extends MarkerView {

        /**
         * The lookup runs during construction, after the superclass constructor has inflated the
         * layout, so tvContent belongs to that layout.
         */
        private TextView tvContent = (TextView) findViewById(R.id.tvContent);
        private String tapper;

        public YourMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            // this markerview only displays a textview
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // Locale.US keeps a dot as the decimal separator on every device, e.g. 4.5 shows as
            // "4.50" rather than "4,50".
            tapper = String.format(Locale.US, "%.2f", (e.getY()));
            tvContent.setText(tapper); // set the entry-value as the display text
            super.refreshContent(e, highlight);
        }

        private MPPointF mOffset;

        @Override
        public MPPointF getOffset() {

            // The offset is computed on the first call and cached, so it uses the view size
            // measured at that moment. It is not recomputed if the marker's size later changes.
            if(mOffset == null) {
                // center the marker horizontally and place it above the entry
                mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
            }

            return mOffset;
        }
    }
    /**
     * This maps numeric axis positions to label strings from a fixed array.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            // Both branches assign 12, so the value does not depend on the API level.
            ITERATIONS=12;
        }else {
            ITERATIONS=12;
        }


        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        btn_maptype = (ImageButton) (getView().findViewById(R.id.btn_maptype));
        btn_facing = (ImageButton) (getView().findViewById(R.id.btn_facing));
        btn_search = (ImageButton) (getView().findViewById(R.id.btn_search));

        // All three map buttons open the same premium screen.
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

        // This uses the view field stored in onCreateView, which is the same root that getView()
        // returns.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        lat_view = (TextView)getView().findViewById(R.id.lat);
        lon_view = (TextView)getView().findViewById(R.id.lon);


        // Runtime permission checks apply only from API 23. Below that, the permission is granted
        // at install time, so the chart goes straight to its prompt to pick a location.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lat_view.setText(String.valueOf("0.000"));
                lon_view.setText(String.valueOf("0.000"));
                lineChart = (LineChart) view.findViewById(R.id.linechart);
                lineChart.setNoDataText("Please restart the app and allow the location permission");
                Paint p = lineChart.getPaint(Chart.PAINT_INFO);
                p.setTextAlign(Paint.Align.CENTER);
                // The request goes through the activity, so the result is delivered to the
                // activity's callback with code 99, not to this fragment. The chart message set
                // just above tells the user to restart after granting.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }

            else {
                lineChart = (LineChart) view.findViewById(R.id.linechart);
                lineChart.setNoDataText("Please mark your desired location on the Map.");
            }
        }

        else {
            lineChart = (LineChart) view.findViewById(R.id.linechart);
            lineChart.setNoDataText("Please mark your desired location on the Map.");
        }

        solar = (TextView)getView().findViewById(R.id.solar);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // getString returns null when the key has never been written, which is what the null
        // checks below rely on.
        lat_saved = (String) sp.getString("lat_saved", null);
        lon_saved = (String) sp.getString("lon_saved", null);

        // Both saved coordinates must be present. If only one is stored, the fields keep whatever
        // they already show.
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

        // The chart is built only when all twelve months and the total are stored. If any key is
        // absent, nothing is drawn and the no-data text set earlier stays visible. A stored value
        // that is not numeric makes parseFloat throw NumberFormatException.
        if (jan_saved!=null&&feb_saved!=null&&mar_saved!=null&&apr_saved!=null&&may_saved!=null&&
                jun_saved!=null&&jul_saved!=null&&aug_saved!=null&&sep_saved!=null&&oct_saved!=null&&
                nov_saved!=null&&dec_saved!=null&&tot_irradiance_saved!=null ){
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

            lineChart = (LineChart) view.findViewById(R.id.linechart);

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

            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setDrawFilled(true);
            dataSet.setCircleColor(Color.parseColor("#F9AA33"));
            dataSet.setColors(ColorTemplate.rgb("#F9AA33"));
            dataSet.setLineWidth(4.0f);
            dataSet.setLabel("Average monthly irradiance in kWh/m2/day");

            // A fill drawable needs API 18 or higher. Older devices get a flat fill in the same
            // orange instead.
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

            lineData.setDrawValues(false);

            Description descript = new Description();
            descript.setText("");


            lineChart.setTouchEnabled(true);
            lineChart.setDescription(descript);

            // The two animations run together: the Y axis over 1000 ms and the X axis over 700 ms.
            lineChart.animateY(1000);
            lineChart.animateX(700);

            // invalidate forces a redraw so the new data appears at once.
            lineChart.setData(lineData);
            lineChart.invalidate();
            Legend legend = lineChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(ColorTemplate.rgb("#ffffff"));

            YourMarkerView mv = new YourMarkerView(getActivity(), R.layout.tap_layout);
            lineChart.setMarker(mv);


            // Slot 0 is an empty label, so that index equals month number: entry x = 1 shows "Jan"
            // and x = 12 shows "Dec". The formatter indexes this array directly, so it must keep
            // 13 items while the entries use x values 1 to 12.
            final String[] quarters = new String[] { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov" , "Dec" };

            XAxis xAxis = lineChart.getXAxis();
            YAxis rightaxis = lineChart.getAxisRight();
            YAxis leftaxis = lineChart.getAxisLeft();

            double min = 0.0;
            // This reads the data's maximum, so it has to follow setData above. The extra 10%
            // leaves headroom over the peak, e.g. a peak of 5.0 gives an axis top of 5.5. If every
            // month is 0 the maximum is 0, so the minimum and maximum coincide.
            double max = Double.valueOf(lineChart.getYMax()*1.1f);

            rightaxis.setAxisMinimum((float) (min));
            rightaxis.setAxisMaximum((float) (max));
            leftaxis.setAxisMinimum((float) (min));
            leftaxis.setAxisMaximum((float) (max));

            xAxis.setTextColor(Color.parseColor("#ffffff"));
            rightaxis.setTextColor(Color.parseColor("#ffffff"));
            leftaxis.setTextColor(Color.parseColor("#ffffff"));

            xAxis.setValueFormatter(new MyXAxisValueFormatter(quarters));
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            xAxis.setGranularity(1f);
            xAxis.setAxisMinimum(1f);
            // This is taken after setData, so it is the last entry's x, which is 12. With the
            // minimum of 1 and granularity of 1, every label falls on a whole month index.
            xAxis.setAxisMaximum(lineChart.getXChartMax());
        }
        simulate = (Button)getView().findViewById(R.id.simulate);
        // The cast requires the host activity to be Maps_Drawer_Activity. Any other host throws
        // ClassCastException on click. Page 1 is the target page in that activity's pager.
        simulate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                 ((Maps_Drawer_Activity) getActivity())
                         .setCurrentItem (1, true);
            }
        });

    }


}
