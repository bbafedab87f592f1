/*
 * Works out a solar power design's results on one screen and shows them: annual energy, capacity
 * factor, panel area, levelised cost, specific yield, payback, CO2, a monthly production bar chart
 * and a 25-year degradation curve. onActivityCreated does all of it in one fixed sequence. It
 * takes the design inputs from the fragment arguments when any are passed, else from saved
 * preferences, else from built-in defaults. It derives each figure and formats it with a unit
 * picked by the value's size. It writes several results back to the default SharedPreferences,
 * then runs an hour-by-hour sun-position model over 365 days at the saved coordinates, scales the
 * monthly averages by latitude and region coefficients into an optimal estimate, and colours a
 * badge by how far the design falls short of it. Nearly all fields are scratch state written and
 * read inside that one method; getCountry decides whether the survey block is visible, and
 * MyXAxisValueFormatter turns chart x positions into labels.
 */
package com.belsavia.solarpower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// This fragment shows and calculates the production results, comparison with the optimal, payback period and
// annual energy production estimation for the next 25 years.

public class FragmentResults extends Fragment {
    /**
     * Root view inflated in onCreateView; onActivityCreated finds every widget through it, so it
     * must already be set when that callback runs.
     */
    View view;
    // variables for the barchart initialization
    BarChart barChart;
    /**
     * Degradation chart; its six points are the annual energy at years 1, 5, 10, 15, 20 and 25,
     * all divided by the same power of 1000.
     */
    LineChart lineChart;
    /**
     * Largest of the twelve monthly production values, used to pick one unit for all bars. It
     * starts at 0.0, the scan only ever raises it and nothing in onActivityCreated resets it, so
     * it holds the largest month seen by this fragment instance.
     */
    private Double max_month = 0.0;
    /**
     * Unit labels shown beside each result, plus the comparison text and the lifetime-loss value.
     */
    private TextView cap_fac_unit, lifetime_unit, co2_unit, roof_area_unit, payback_unit, an_unit, comparison_tv, lifetime;
    /**
     * Result value views; each is set together with its matching unit view so the number and unit
     * always agree.
     */
    TextView an_energy, capacity_factor, roof, lcoe, energy_yield, payback, co2;
    /**
     * Module efficiency times 10, which turns power and efficiency into panel area: area = power ×
     * 1000 / (efficiency × 10). With 3 and 18 this is 3000 / 180 ≈ 16.67.
     */
    private Double area_koef;
    /**
     * Percent by which the design's annual energy falls below the simulated optimal; it goes
     * negative when the design beats the optimal, and that still counts as within limits.
     */
    private double difference_opt_double;
    /**
     * Sun-position intermediates that are overwritten on every hourly step of the simulated year;
     * only the current hour's values are meaningful.
     */
    private double vary, meanEclipticDEG, obliqCorrDEG, sunAtAscenDEG, sunAtAscenDEG1, sunAtAscenDEG2, sunriseTime, sunlightDuration;
    private double sunsetTime, trueSolarTime, hourAngleDEG, solarZenithDEG, solarElevationDEG, solarElevCorrectedDEG, atmosphRefractonDEG, sunAzimuth;
    private double sumirr = 0.0, irradiation_1h, irradiation_1h_GHI, irradiation_1h_module, julianday, juliancentury, geomsunDEG, geomanomDEG, eccentearthorbit, sunEq, sunTrueDEG;
    private double sunAppLongDEG, sunDeclinDEG, sunTrueAnomDEG, sunRadVector, equOfTimeMinutes, haSunrise, tilt_r, orientation, tilt;
    /**
     * timezone is fixed at 2 and enters the Julian day, solar noon and true solar time, so the
     * hour loop runs on that clock whatever the location. date is the serial day counter of the
     * simulation loop.
     */
    private double solarNoon, timezone = 2.0, testhour, hour, date = 40179.0;
    /**
     * Stay 0.0 when no coordinates are saved, which sends the simulation into the 0 to 24 degree
     * tilt branch and the 0 to 10 degree coefficient band.
     */
    private Double lat = 0.0, lon = 0.0;
    private String lat_saved, lon_saved, latt, lonn, annual_energy, module_power, module_eff, inverter_eff_string, deg_rate_string;
    private String installation_cost, bill_cost_string, tot_an_energy_string, unit, roof_area_string, cap_fac_string, unit_main;
    private String module_cost, module_number, inverter_cost, jan_saved;
    /**
     * tot_energy_prim is the design's yearly output; total_cost is the installation cost divided
     * by 1000, and investment is that times the installed power.
     */
    private Double tot_energy_prim, total_cost, inst_cost, inv_cost, coef_IDC, investment;
    private Double roof_area, roof_area_changed_d, cap_fac, mod_eff, lcoe_prim, lcoe_double, mod_n, mod_cost, mod_p;
    private Double inverter_eff_double, deg_rate_double, bill_cost_double, disc_rate, payback_double, co2_double, energy_yield_double, module_energy;
    private Double lifetime_rate, total_annual_energy;
    private String energy_yield_string, co2_string, payback_string, lcoe_string, lifetime_rate_string, difference_opt_string;
    /**
     * Only the exact string "Metric" selects metric area units; any other value takes the imperial
     * branch.
     */
    private String units = "Metric";
    private String jan_design, feb_design, mar_design, apr_design, may_design, jun_design, jul_design, aug_design;
    private String sep_design, oct_design, nov_design, dec_design;
    private Double jan_design_double, feb_design_double, mar_design_double, apr_design_double, may_design_double, jun_design_double, jul_design_double, aug_design_double;
    private Double sep_design_double, oct_design_double, nov_design_double, dec_design_double, annual_energy_double;
    /**
     * Month lengths with a 28-day February, 365 days in total to match the simulation loop; they
     * divide hourly sums into daily means and multiply daily values back into monthly totals.
     */
    private float jan_dayz = 31, feb_dayz = 28, mar_dayz = 31, apr_dayz = 30, may_dayz = 31, jun_dayz = 30, jul_dayz = 31, aug_dayz = 31;
    private float sep_dayz = 30, oct_dayz = 31, nov_dayz = 30, dec_dayz = 31;
    /**
     * crf is the fixed factor applied to total_cost when the levelised cost is derived.
     */
    private Double life = 25.0, crf = 0.064012;
    /**
     * Annual energy at years 1, 5, 10, 15, 20 and 25 under compound degradation, kept as Float for
     * the line chart entries.
     */
    private Float year_5, year_10, year_15, year_20, year_1, year_25;
    private Button pdf_btn, btn_solterian;
    /**
     * Mean daily module-plane irradiation per month: each hourly value is divided by the month's
     * day count before it is added, so after the loop the sum equals the daily average. Reset to
     * zero before each simulation.
     */
    private float jan = 0, feb = 0, mar = 0, apr = 0, may = 0, jun = 0, jul = 0, aug = 0, sep = 0, oct = 0, nov = 0, dec = 0;
    private float jan_fin = 0, feb_fin = 0, mar_fin = 0, apr_fin = 0, may_fin = 0, jun_fin = 0, jul_fin = 0, aug_fin = 0;
    private float sep_fin = 0, oct_fin = 0, nov_fin = 0, dec_fin = 0;
    /**
     * Optimal daily value per month: the monthly mean above times a monthly factor, 1.30 and that
     * month's coefficient.
     */
    private float jan_fin_module = 0, feb_fin_module = 0, mar_fin_module = 0, apr_fin_module = 0, may_fin_module = 0, jun_fin_module = 0, jul_fin_module = 0, aug_fin_module = 0;
    private float sep_fin_module = 0, oct_fin_module = 0, nov_fin_module = 0, dec_fin_module = 0;
    /**
     * Monthly correction coefficients chosen by latitude band and, inside some bands, by a
     * longitude box.
     */
    private float k1, k2, k3, k4, k5, k6, k7, k8, k9, k10, k11, k12;
    private float m1, m2, n1, n2, n3, n4, n5, m3, m4, m5, s1, s2, s3, s4, s5, s6, s7;
    /**
     * Badge whose background turns green, yellow or red from the comparison with the optimal.
     */
    private ImageView optimal_color;
    /**
     * Result of a successful review-flow request, handed straight to launchReviewFlow.
     */
    private ReviewInfo reviewInfo;
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private CardView cardView, cardAnnualEnergy, cardPanelArea, cardPayback;
    /**
     * Overwritten by getCountry with the configuration locale's country whenever the network
     * country code is empty.
     */
    String locale = "us";
    private Boolean screenOn = false;
    private int minWidth, minHeight;

    /**
     * Inflates the results layout without attaching it, since the container attaches it; the view
     * is kept in the field because every later lookup goes through it.
     */
    @Override
    public View onCreateView( LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState ) {
        view = layoutInflater.inflate( R.layout.results_fragment, viewGroup, false );
        return view;
    }

    /**
     * Runs the whole screen in order: bind widgets and click handlers, load inputs, derive and
     * show figures, store results, draw both charts, simulate the year and compare with the
     * optimal. Each step reads fields that earlier steps set, so the steps cannot be reordered
     * freely, and view must already exist from onCreateView.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        an_energy = view.findViewById( R.id.annual_en );
        capacity_factor = view.findViewById( R.id.capacity_factor );
        roof = view.findViewById( R.id.roof_area );
        lcoe = view.findViewById( R.id.lcoe );
        energy_yield = view.findViewById( R.id.energy_yield );
        payback = view.findViewById( R.id.payback );
        co2 = view.findViewById( R.id.co2 );
        lifetime = view.findViewById( R.id.lifetime_energy );

        cardAnnualEnergy = view.findViewById( R.id.card_an_energy );
        cardPanelArea = view.findViewById( R.id.card_panel_area );
        cardPayback = view.findViewById( R.id.card_payback );

        // units on top of each result container
        an_unit = view.findViewById( R.id.annual_en_unit );
        roof_area_unit = view.findViewById( R.id.roof_area_unit );
        payback_unit = view.findViewById( R.id.payback_unit );
        co2_unit = view.findViewById( R.id.co2_unit );
        cap_fac_unit = view.findViewById( R.id.capacity_factor_unit );
        lifetime_unit = view.findViewById( R.id.lifetime_energy_unit );

        // These two are filled only at the very end, after the yearly simulation has run.
        comparison_tv = view.findViewById( R.id.comparison_optimal );
        optimal_color = view.findViewById( R.id.optimal_color );

        // pdf button (opens the premium page)
        pdf_btn = view.findViewById( R.id.pdf_create );

        // survey button, its layout is shown only for US users
        btn_solterian = view.findViewById( R.id.btn_solterian );
        RelativeLayout solterian_layout = view.findViewById( R.id.solterian_layout );
        // getCountry asks the telephony service through the activity, so this needs an attached
        // activity; the block shows only for a United States country code.
        solterian_layout.setVisibility( ( getCountry() ) ? View.VISIBLE : View.GONE );

        // set units Metric / Imperial if not the users has changed it
        SharedPreferences sharedPreferences_3 = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        // First read of the unit choice; it is read again just before the area is formatted, with
        // a null default mapped to "Metric".
        units = sharedPreferences_3.getString( "key_measure_units", "Metric" );

        // go to the survey page
        btn_solterian.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Starts Solterian_Activity from the host activity with no extras.
                        Intent intent = new Intent( getActivity(), Solterian_Activity.class );
                        startActivity( intent );
                    }
                } );

        // go to Get Premium page - pdf btn
        pdf_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Starts Get_Premium_Activity with no extras; the annual energy card,
                        // panel area card, payback card and the bar chart below all start the same
                        // activity.
                        Intent intent = new Intent( getActivity(), Get_Premium_Activity.class );
                        startActivity( intent );
                    }
                } );

        // go to Get Premium page - main card view
        cardAnnualEnergy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Intent intent = new Intent( getActivity(), Get_Premium_Activity.class );
                        startActivity( intent );
                    }
                } );

        cardPanelArea.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Intent intent = new Intent( getActivity(), Get_Premium_Activity.class );
                        startActivity( intent );
                    }
                } );

        cardPayback.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Intent intent = new Intent( getActivity(), Get_Premium_Activity.class );
                        startActivity( intent );
                    }
                } );

        // Arguments take precedence: when any Bundle is passed, every input comes from it and the
        // saved design keys are not read.
        Bundle bundle = this.getArguments();
        // if the user has made design estimation
        if ( bundle != null ) {

            // in-app review request
            ReviewManager managerZ = ReviewManagerFactory.create( getActivity() );
            // Requests a ReviewInfo from the Play review service asynchronously, and only on the
            // arguments path; the results keep being drawn while the request runs.
            Task<ReviewInfo> request = managerZ.requestReviewFlow();
            request.addOnCompleteListener(
                    new OnCompleteListener<ReviewInfo>() {

                        @Override
                        public void onComplete( Task<ReviewInfo> request ) {
                            // The callback runs later; once the page has been left,
                            // getActivity() is null and no flow is launched.
                            if ( request.isSuccessful() && getActivity() != null ) {
                                // We can get the ReviewInfo object
                                reviewInfo = request.getResult();
                                // Starts the review flow with the host activity; the library
                                // decides whether a dialog appears, and the completion result is
                                // ignored.
                                Task<Void> flow = managerZ.launchReviewFlow( getActivity(), reviewInfo );
                                flow.addOnCompleteListener(
                                        new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete( Task<Void> task ) {
                                                // nothing to do once the flow has finished
                                            }
                                        } );
                            }
                        }
                    } );

            // monthly data from the design
            jan_design = bundle.getString( "jan_module", null );
            // Each month arrives as text with a null default and is not null-checked here, so a
            // missing key makes Double.parseDouble throw when the monthly bars are built.
            feb_design = bundle.getString( "feb_module", null );
            mar_design = bundle.getString( "mar_module", null );
            apr_design = bundle.getString( "apr_module", null );
            may_design = bundle.getString( "may_module", null );
            jun_design = bundle.getString( "jun_module", null );
            jul_design = bundle.getString( "jul_module", null );
            aug_design = bundle.getString( "aug_module", null );
            sep_design = bundle.getString( "sep_module", null );
            oct_design = bundle.getString( "oct_module", null );
            nov_design = bundle.getString( "nov_module", null );
            dec_design = bundle.getString( "dec_module", null );

            // Scalar inputs, all as text; a missing or non-numeric value throws from
            // Double.parseDouble just below and ends the method before anything is shown.
            annual_energy = bundle.getString( "annual_energy", null );
            module_power = bundle.getString( "module_power", null );
            module_eff = bundle.getString( "module_eff", null );
            inverter_eff_string = bundle.getString( "inverter_efficiency", null );
            deg_rate_string = bundle.getString( "degradation_rate", null );
            installation_cost = bundle.getString( "installation_cost", null );
            bill_cost_string = bundle.getString( "bill_cost", null );

            annual_energy_double = Double.parseDouble( annual_energy );
            // The inverter efficiency arrives in percent and becomes a fraction, so "97" turns
            // into 0.97; the degradation rate stays in percent and is divided by 100 where it is
            // used.
            inverter_eff_double = Double.parseDouble( inverter_eff_string ) * 0.01;
            deg_rate_double = Double.parseDouble( deg_rate_string );

            mod_p = Double.parseDouble( module_power );
            mod_eff = Double.parseDouble( module_eff );
            area_koef = mod_eff * 10.0;
            // With power 3 and efficiency 18, area_koef is 180 and roof_area = 3000 / 180 ≈ 16.67.
            // This unrounded value is the one stored next.
            roof_area = mod_p * 1000.0 / area_koef;

            // panel data passed on through shared preferences
            SharedPreferences sharedPreferences23 = PreferenceManager.getDefaultSharedPreferences( getActivity() );
            // Stores area, efficiency and installed power as text, before display rounding or unit
            // conversion change roof_area; apply writes in the background.
            SharedPreferences.Editor editor23 = sharedPreferences23.edit();
            editor23.putString( "roof_area_transfered", String.valueOf( roof_area ) );
            editor23.putString( "panel_eff_transfered", module_eff );
            editor23.putString( "installed_p_transfered", module_power );
            editor23.apply();

            inst_cost = Double.parseDouble( installation_cost );
            // For example, a cost of 1100 gives total_cost 1.1 and, with power 3, an investment of
            // 3.3, which becomes the payback numerator.
            total_cost = inst_cost / 1000.0;
            investment = total_cost * mod_p;
            bill_cost_double = Double.parseDouble( bill_cost_string );

        }
        // if user has saved design estimation
        else {
            // Saved-design path: the scalar inputs use different keys from the arguments (for
            // example "annual_energy_dd" instead of "annual_energy"), while the monthly keys are
            // the same.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( getActivity() );

            // monthly data from the design
            jan_design = sharedPreferences.getString( "jan_module", null );
            feb_design = sharedPreferences.getString( "feb_module", null );
            mar_design = sharedPreferences.getString( "mar_module", null );
            apr_design = sharedPreferences.getString( "apr_module", null );
            may_design = sharedPreferences.getString( "may_module", null );
            jun_design = sharedPreferences.getString( "jun_module", null );
            jul_design = sharedPreferences.getString( "jul_module", null );
            aug_design = sharedPreferences.getString( "aug_module", null );
            sep_design = sharedPreferences.getString( "sep_module", null );
            oct_design = sharedPreferences.getString( "oct_module", null );
            nov_design = sharedPreferences.getString( "nov_module", null );
            dec_design = sharedPreferences.getString( "dec_module", null );

            annual_energy = sharedPreferences.getString( "annual_energy_dd", null );
            module_power = sharedPreferences.getString( "module_p_saved", null );
            module_eff = sharedPreferences.getString( "module_e_saved", null );
            inverter_eff_string = sharedPreferences.getString( "inverter_e_saved", null );
            deg_rate_string = sharedPreferences.getString( "deg_rate_saved", null );
            installation_cost = sharedPreferences.getString( "inst_cost_saved", null );
            bill_cost_string = sharedPreferences.getString( "bill_cost_saved", null );

            // All nineteen saved strings must be present; if even one is missing, every input
            // switches to the built-in defaults, so saved and default values are never mixed.
            if ( jan_design != null && feb_design != null && mar_design != null &&
                    apr_design != null && may_design != null && jun_design != null &&
                    jul_design != null && aug_design != null && sep_design != null &&
                    oct_design != null && nov_design != null && dec_design != null &&
                    annual_energy != null && module_power != null && module_eff != null &&
                    inverter_eff_string != null && deg_rate_string != null &&
                    installation_cost != null && bill_cost_string != null ) {

                // Same parsing as the arguments path; a stored string that is present but not
                // numeric still throws NumberFormatException.
                annual_energy_double = Double.parseDouble( annual_energy );
                inverter_eff_double = Double.parseDouble( inverter_eff_string ) * 0.01;
                deg_rate_double = Double.parseDouble( deg_rate_string );

                mod_p = Double.parseDouble( module_power );
                mod_eff = Double.parseDouble( module_eff );
                area_koef = mod_eff * 10.0;
                roof_area = mod_p * 1000.0 / area_koef;

                inst_cost = Double.parseDouble( installation_cost );
                total_cost = inst_cost / 1000.0;
                investment = total_cost * mod_p;

                bill_cost_double = Double.parseDouble( bill_cost_string );

            } else {
                // Default design: 450 for every month, 1450 per year, 97 % inverter, 0.5 %
                // degradation, power 3, efficiency 18, cost 1100 and bill 10.
                jan_design = "450";
                feb_design = "450";
                mar_design = "450";
                apr_design = "450";
                may_design = "450";
                jun_design = "450";
                jul_design = "450";
                aug_design = "450";
                sep_design = "450";
                oct_design = "450";
                nov_design = "450";
                dec_design = "450";

                // These are set as numbers directly, so nothing can fail to parse on the default
                // path.
                annual_energy_double = 1450.0;
                inverter_eff_double = 0.97;
                deg_rate_double = 0.5;

                mod_p = 3.0;
                mod_eff = 18.0;
                area_koef = mod_eff * 10.0;
                roof_area = mod_p * 1000.0 / area_koef;
                inst_cost = 1100.0;
                total_cost = inst_cost / 1000.0;
                investment = total_cost * mod_p;
                bill_cost_double = 10.0;
            }
        }

        // Yearly output = yearly value × installed power × inverter fraction. The defaults give
        // 1450 × 3 × 0.97 = 4219.5, which lands in the first band and shows as about "4220" kWh.
        tot_energy_prim = annual_energy_double * mod_p * inverter_eff_double;

        // The bands are disjoint, so a finite value sets the text, unit and unit_main exactly
        // once. A negative value falls into this first band, and NaN matches none, leaving the
        // layout's text in place and unit_main null.
        if ( tot_energy_prim < 10000.0 ) {
            tot_an_energy_string = String.format( Locale.US, "%.0f", tot_energy_prim );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "kWh" );
            unit_main = "kilo";
        }
        // From 10 000 the value is shown in MWh with one decimal, so 25 300 becomes "25.3"; from
        // 100 000 the decimals are dropped.
        if ( tot_energy_prim >= 10000.0 && tot_energy_prim < 100000.0 ) {
            total_annual_energy = tot_energy_prim / 1000.0;
            tot_an_energy_string = String.format( Locale.US, "%.1f", total_annual_energy );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "MWh" );
            unit_main = "mega";
        }
        if ( tot_energy_prim >= 100000.0 && tot_energy_prim < 1000000.0 ) {
            total_annual_energy = tot_energy_prim / 1000.0;
            tot_an_energy_string = String.format( Locale.US, "%.0f", total_annual_energy );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "MWh" );
            unit_main = "mega";
        }
        // GWh and TWh follow the same pattern: one decimal at the bottom of a unit's range and
        // none at the top, which keeps the text short.
        if ( tot_energy_prim >= 1000000.0 && tot_energy_prim < 100000000.0 ) {
            total_annual_energy = tot_energy_prim / 1000000.0;
            tot_an_energy_string = String.format( Locale.US, "%.1f", total_annual_energy );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "GWh" );
            unit_main = "giga";
        }
        if ( tot_energy_prim >= 100000000.0 && tot_energy_prim < 1000000000.0 ) {
            total_annual_energy = tot_energy_prim / 1000000.0;
            tot_an_energy_string = String.format( Locale.US, "%.0f", total_annual_energy );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "GWh" );
            unit_main = "giga";
        }
        if ( tot_energy_prim >= 1000000000.0 ) {
            total_annual_energy = tot_energy_prim / 1000000000.0;
            tot_an_energy_string = String.format( Locale.US, "%.1f", total_annual_energy );
            an_energy.setText( tot_an_energy_string );
            an_unit.setText( "TWh" );
            unit_main = "tera";
        }

        // area_koef is mod_eff × 10, so efficiency cancels out: module_energy = yearly value ×
        // power × inverter / 1000, which is tot_energy_prim / 1000. The defaults give 4.2195.
        module_energy = annual_energy_double * ( mod_p / area_koef ) * mod_eff * inverter_eff_double / 100.0;
        // Capacity factor in percent is module_energy / (mod_p × 8.76) × 100; the defaults give
        // 4.2195 / 26.28 × 100 ≈ 16.06, shown as "16.06".
        cap_fac = module_energy / ( mod_p * 8.76 ) * 100.0;
        cap_fac_string = String.format( Locale.US, "%.2f", cap_fac );

        // get units system - Metric or Imperial
        units = PreferenceManager.getDefaultSharedPreferences( getActivity() ).getString( "key_measure_units", null );
        if ( units == null ) {
            units = "Metric";
        }

        if ( units.equals( "Metric" ) ) {
            // Roof area
            if ( roof_area <= 100.0 ) {
                // Up to 100 m2 the area keeps one decimal, so the default 16.67 shows as "16.7".
                // Between 100 and 1000 it is rounded up to a whole m2, and above 1000 it switches
                // to hectares.
                roof_area_string = String.format( Locale.US, "%.1f", roof_area );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "m2" );
            }
            if ( roof_area > 100.0 && roof_area <= 1000.0 ) {
                roof_area = Math.ceil( roof_area );
                roof_area_string = String.format( Locale.US, "%.0f", roof_area );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "m2" );
            }
            // An area of exactly 1000 m2 stays in the m2 band. 2500 m2 becomes "0.25" ha with two
            // decimals, and above 10 000 m2 one decimal is used.
            if ( roof_area > 1000.0 && roof_area <= 10000.0 ) {
                roof_area = roof_area / 10000.0;
                roof_area_string = String.format( Locale.US, "%.2f", roof_area );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "ha" );
            }
            if ( roof_area > 10000.0 ) {
                roof_area = roof_area / 10000.0;
                roof_area_string = String.format( Locale.US, "%.1f", roof_area );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "ha" );
            }
        } else {
            // Roof area
            roof_area_changed_d = roof_area * 10.7639;
            // m2 is converted to ft2 once. Each band then divides by its own factor: 9 ft2 per
            // yd2, 43 560 per acre and 27 878 400 per square mile. The default 16.67 m2 ≈ 179.4
            // ft2, rounded up to "180".
            if ( roof_area_changed_d <= 100.0 ) {
                roof_area_string = String.format( Locale.US, "%.1f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "ft2" );
            }
            if ( roof_area_changed_d > 100.0 && roof_area_changed_d < 1000.0 ) {
                roof_area_changed_d = Math.ceil( roof_area_changed_d );
                roof_area_string = String.format( Locale.US, "%.0f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "ft2" );
            }
            // Square yards cover 1000 to 9000 ft2; for example 500 m2 ≈ 5382 ft2, which shows as
            // "598" yd2.
            if ( roof_area_changed_d >= 1000.0 && roof_area_changed_d < 9000.0 ) {
                roof_area_changed_d = roof_area_changed_d / 9.0;
                roof_area_string = String.format( Locale.US, "%.0f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "yd2" );
            }
            // Acres start at 9000 ft2, with two decimals below 1 000 000 ft2 and one decimal above
            // that; from 10 000 000 ft2 the area is given in square miles.
            if ( roof_area_changed_d >= 9000.0 && roof_area_changed_d < 1000000.0 ) {
                roof_area_changed_d = roof_area_changed_d / 43560.0;
                roof_area_string = String.format( Locale.US, "%.2f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "acre" );
            }
            if ( roof_area_changed_d >= 1000000.0 && roof_area_changed_d < 10000000.0 ) {
                roof_area_changed_d = roof_area_changed_d / 43560.0;
                roof_area_string = String.format( Locale.US, "%.1f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "acre" );
            }
            if ( roof_area_changed_d >= 10000000.0 ) {
                roof_area_changed_d = roof_area_changed_d / 27878400.0;
                roof_area_string = String.format( Locale.US, "%.2f", roof_area_changed_d );
                roof.setText( roof_area_string );
                roof_area_unit.setText( "mi2" );
            }
        }

        // Capacity factor text was formatted before the unit branching because it does not depend
        // on the measurement system.
        capacity_factor.setText( cap_fac_string );
        cap_fac_unit.setText( "%" );

        // Levelised cost: crf × total_cost × 1000, then × 0.1 and divided by the capacity fraction
        // × 8.76. Defaults: 0.064012 × 1.1 × 1000 ≈ 70.41, then 7.041 / (0.1606 × 8.76) ≈ "5.01".
        // A zero capacity factor makes this division give Infinity or NaN.
        lcoe_prim = crf * total_cost * 1000.0;
        lcoe_double = lcoe_prim * 0.1 / ( ( cap_fac / 100.0 ) * 8.76 );
        lcoe_string = String.format( Locale.US, "%.2f", lcoe_double );
        lcoe.setText( lcoe_string );

        // Specific yield equals tot_energy_prim / mod_p; the defaults give 4219.5 / 3 ≈ 1406.5,
        // shown as a whole number.
        energy_yield_double = module_energy * 1000.0 / mod_p;
        energy_yield_string = String.format( Locale.US, "%.0f", energy_yield_double );
        energy_yield.setText( energy_yield_string );

        // Payback = investment / yearly saving, where the saving is module_energy × bill / 100.
        // Defaults: 3.3 / (4.2195 × 10 / 100) = 3.3 / 0.42195 ≈ "7.8" years.
        payback_double = investment / ( module_energy * bill_cost_double / 100.0 );
        payback_string = String.format( Locale.US, "%.1f", payback_double );
        // Values of 100 or more, Infinity from a zero saving, and NaN from 0/0 all fail this test
        // and show as ">100".
        if ( payback_double < 100.0 ) {
            payback.setText( payback_string );
            payback_unit.setText( "yrs" );
        } else {
            payback.setText( ">100" );
            payback_unit.setText( "yrs" );
        }

        // The CO2 figure is 0.69 times the yearly output; the defaults give 2911.5, which shows as
        // "2.9" t. Each branch rescales co2_double, but the rescaled value always fails the later
        // branches' tests, so only one text is set.
        co2_double = tot_energy_prim * 0.69;
        if ( co2_double <= 1000.0 ) {
            co2_string = String.format( Locale.US, "%.0f", co2_double );
            co2.setText( co2_string );
            co2_unit.setText( "kg" );
        }
        if ( co2_double > 1000.0 && co2_double < 1000000.0 ) {
            co2_double = co2_double / 1000.0;
            co2_string = String.format( Locale.US, "%.1f", co2_double );
            co2.setText( co2_string );
            co2_unit.setText( "t" );
        }
        // Above 1 000 000 kg the value is given in kt, with one decimal below 100 000 000 kg and
        // none above; there is no larger unit.
        if ( co2_double >= 1000000.0 && co2_double < 100000000.0 ) {
            co2_double = co2_double / 1000000.0;
            co2_string = String.format( Locale.US, "%.1f", co2_double );
            co2.setText( co2_string );
            co2_unit.setText( "kt" );
        }
        if ( co2_double >= 100000000.0 ) {
            co2_double = co2_double / 1000000.0;
            co2_string = String.format( Locale.US, "%.0f", co2_double );
            co2.setText( co2_string );
            co2_unit.setText( "kt" );
        }

        // monthly production bar chart

        barChart = view.findViewById( R.id.barchart2 );
        // Chart taps open the premium page; highlighting is switched off on the data further down,
        // so a tap does not select a bar.
        barChart.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick( View v ) {
                        Intent intent = new Intent( getActivity(), Get_Premium_Activity.class );
                        startActivity( intent );
                    }
                } );
        // Plain style: no bar shadows, no pinch zoom and no grid background; value labels are also
        // turned off on the data set.
        barChart.setDrawBarShadow( false );
        barChart.setDrawValueAboveBar( false );
        barChart.setMaxVisibleValueCount( 50 );
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom( false );
        barChart.setDrawGridBackground( false );

        // Monthly production = monthly value × installed power × days in the month, made
        // non-negative by Math.abs. Default January: 450 × 3 × 31 = 41 850; February: 450 × 3 × 28
        // = 37 800.
        jan_design_double = Math.abs( Double.parseDouble( jan_design ) * mod_p * jan_dayz );
        feb_design_double = Math.abs( Double.parseDouble( feb_design ) * mod_p * feb_dayz );
        mar_design_double = Math.abs( Double.parseDouble( mar_design ) * mod_p * mar_dayz );
        apr_design_double = Math.abs( Double.parseDouble( apr_design ) * mod_p * apr_dayz );
        may_design_double = Math.abs( Double.parseDouble( may_design ) * mod_p * may_dayz );
        jun_design_double = Math.abs( Double.parseDouble( jun_design ) * mod_p * jun_dayz );
        jul_design_double = Math.abs( Double.parseDouble( jul_design ) * mod_p * jul_dayz );
        aug_design_double = Math.abs( Double.parseDouble( aug_design ) * mod_p * aug_dayz );
        sep_design_double = Math.abs( Double.parseDouble( sep_design ) * mod_p * sep_dayz );
        oct_design_double = Math.abs( Double.parseDouble( oct_design ) * mod_p * oct_dayz );
        nov_design_double = Math.abs( Double.parseDouble( nov_design ) * mod_p * nov_dayz );
        dec_design_double = Math.abs( Double.parseDouble( dec_design ) * mod_p * dec_dayz );

        // Temporary list that is used only to find the largest month.
        List<Double> myList = new ArrayList<>();

        myList.add( jan_design_double );
        myList.add( feb_design_double );
        myList.add( mar_design_double );
        myList.add( apr_design_double );
        myList.add( may_design_double );
        myList.add( jun_design_double );
        myList.add( jul_design_double );
        myList.add( aug_design_double );
        myList.add( sep_design_double );
        myList.add( oct_design_double );
        myList.add( nov_design_double );
        myList.add( dec_design_double );

        // Linear scan for the maximum; with the defaults, the 31-day months tie at 41 850.
        for ( int i = 0; i < myList.size(); i++ ) {
            if ( myList.get( i ) > max_month ) {
                max_month = myList.get( i );
            }
        }

        // One editor collects all the monthly strings. Later puts on the same keys replace earlier
        // ones before the single apply, so only the text from the band chosen by max_month is
        // stored.
        SharedPreferences sharedPreferences4 = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        SharedPreferences.Editor editor4 = sharedPreferences4.edit();

        // Whole-number text written first; it is what remains stored when max_month is below 10
        // 000.
        editor4.putString( "jan_module_saved", String.format( Locale.US, "%.0f", jan_design_double ) );
        editor4.putString( "feb_module_saved", String.format( Locale.US, "%.0f", feb_design_double ) );
        editor4.putString( "mar_module_saved", String.format( Locale.US, "%.0f", mar_design_double ) );
        editor4.putString( "apr_module_saved", String.format( Locale.US, "%.0f", apr_design_double ) );
        editor4.putString( "may_module_saved", String.format( Locale.US, "%.0f", may_design_double ) );
        editor4.putString( "jun_module_saved", String.format( Locale.US, "%.0f", jun_design_double ) );
        editor4.putString( "jul_module_saved", String.format( Locale.US, "%.0f", jul_design_double ) );
        editor4.putString( "aug_module_saved", String.format( Locale.US, "%.0f", aug_design_double ) );
        editor4.putString( "sep_module_saved", String.format( Locale.US, "%.0f", sep_design_double ) );
        editor4.putString( "oct_module_saved", String.format( Locale.US, "%.0f", oct_design_double ) );
        editor4.putString( "nov_module_saved", String.format( Locale.US, "%.0f", nov_design_double ) );
        editor4.putString( "dec_module_saved", String.format( Locale.US, "%.0f", dec_design_double ) );

        // Below 10 000 the bars keep the base unit, and these puts repeat the ones above
        // unchanged.
        if ( max_month < 10000.0 ) {
            unit = "kilo";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.0f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.0f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.0f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.0f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.0f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.0f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.0f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.0f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.0f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.0f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.0f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.0f", dec_design_double ) );
        }
        // One unit applies to all twelve months, chosen from the largest. The defaults give
        // max_month 41 850, so every month is divided by 1000, the unit becomes "mega" and January
        // is stored as 41.85 with one decimal.
        if ( max_month >= 10000.0 && max_month < 100000.0 ) {
            jan_design_double = jan_design_double / 1000.0;
            feb_design_double = feb_design_double / 1000.0;
            mar_design_double = mar_design_double / 1000.0;
            apr_design_double = apr_design_double / 1000.0;
            may_design_double = may_design_double / 1000.0;
            jun_design_double = jun_design_double / 1000.0;
            jul_design_double = jul_design_double / 1000.0;
            aug_design_double = aug_design_double / 1000.0;
            sep_design_double = sep_design_double / 1000.0;
            oct_design_double = oct_design_double / 1000.0;
            nov_design_double = nov_design_double / 1000.0;
            dec_design_double = dec_design_double / 1000.0;

            unit = "mega";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.1f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.1f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.1f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.1f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.1f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.1f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.1f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.1f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.1f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.1f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.1f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.1f", dec_design_double ) );
        }
        // From 100 000 up to 10 000 000 the unit is still mega but the text has no decimals,
        // matching the annual-energy formatting.
        if ( max_month >= 100000.0 && max_month < 10000000.0 ) {
            jan_design_double = jan_design_double / 1000.0;
            feb_design_double = feb_design_double / 1000.0;
            mar_design_double = mar_design_double / 1000.0;
            apr_design_double = apr_design_double / 1000.0;
            may_design_double = may_design_double / 1000.0;
            jun_design_double = jun_design_double / 1000.0;
            jul_design_double = jul_design_double / 1000.0;
            aug_design_double = aug_design_double / 1000.0;
            sep_design_double = sep_design_double / 1000.0;
            oct_design_double = oct_design_double / 1000.0;
            nov_design_double = nov_design_double / 1000.0;
            dec_design_double = dec_design_double / 1000.0;

            unit = "mega";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.0f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.0f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.0f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.0f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.0f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.0f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.0f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.0f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.0f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.0f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.0f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.0f", dec_design_double ) );
        }
        // From 10 000 000 the divisor is 1 000 000 and the unit is "giga": one decimal below 100
        // 000 000, whole numbers up to 1 000 000 000.
        if ( max_month >= 10000000.0 && max_month < 100000000.0 ) {
            jan_design_double = jan_design_double / 1000000.0;
            feb_design_double = feb_design_double / 1000000.0;
            mar_design_double = mar_design_double / 1000000.0;
            apr_design_double = apr_design_double / 1000000.0;
            may_design_double = may_design_double / 1000000.0;
            jun_design_double = jun_design_double / 1000000.0;
            jul_design_double = jul_design_double / 1000000.0;
            aug_design_double = aug_design_double / 1000000.0;
            sep_design_double = sep_design_double / 1000000.0;
            oct_design_double = oct_design_double / 1000000.0;
            nov_design_double = nov_design_double / 1000000.0;
            dec_design_double = dec_design_double / 1000000.0;

            unit = "giga";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.1f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.1f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.1f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.1f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.1f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.1f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.1f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.1f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.1f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.1f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.1f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.1f", dec_design_double ) );
        }
        if ( max_month >= 100000000.0 && max_month < 1000000000.0 ) {
            jan_design_double = jan_design_double / 1000000.0;
            feb_design_double = feb_design_double / 1000000.0;
            mar_design_double = mar_design_double / 1000000.0;
            apr_design_double = apr_design_double / 1000000.0;
            may_design_double = may_design_double / 1000000.0;
            jun_design_double = jun_design_double / 1000000.0;
            jul_design_double = jul_design_double / 1000000.0;
            aug_design_double = aug_design_double / 1000000.0;
            sep_design_double = sep_design_double / 1000000.0;
            oct_design_double = oct_design_double / 1000000.0;
            nov_design_double = nov_design_double / 1000000.0;
            dec_design_double = dec_design_double / 1000000.0;

            unit = "giga";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.0f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.0f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.0f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.0f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.0f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.0f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.0f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.0f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.0f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.0f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.0f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.0f", dec_design_double ) );
        }
        // At 1 000 000 000 and above the divisor is 1 000 000 000 and the unit is "tera", with
        // whole numbers only.
        if ( max_month >= 1000000000.0 ) {
            jan_design_double = jan_design_double / 1000000000.0;
            feb_design_double = feb_design_double / 1000000000.0;
            mar_design_double = mar_design_double / 1000000000.0;
            apr_design_double = apr_design_double / 1000000000.0;
            may_design_double = may_design_double / 1000000000.0;
            jun_design_double = jun_design_double / 1000000000.0;
            jul_design_double = jul_design_double / 1000000000.0;
            aug_design_double = aug_design_double / 1000000000.0;
            sep_design_double = sep_design_double / 1000000000.0;
            oct_design_double = oct_design_double / 1000000000.0;
            nov_design_double = nov_design_double / 1000000000.0;
            dec_design_double = dec_design_double / 1000000000.0;

            unit = "tera";
            editor4.putString( "jan_module_saved", String.format( Locale.US, "%.0f", jan_design_double ) );
            editor4.putString( "feb_module_saved", String.format( Locale.US, "%.0f", feb_design_double ) );
            editor4.putString( "mar_module_saved", String.format( Locale.US, "%.0f", mar_design_double ) );
            editor4.putString( "apr_module_saved", String.format( Locale.US, "%.0f", apr_design_double ) );
            editor4.putString( "may_module_saved", String.format( Locale.US, "%.0f", may_design_double ) );
            editor4.putString( "jun_module_saved", String.format( Locale.US, "%.0f", jun_design_double ) );
            editor4.putString( "jul_module_saved", String.format( Locale.US, "%.0f", jul_design_double ) );
            editor4.putString( "aug_module_saved", String.format( Locale.US, "%.0f", aug_design_double ) );
            editor4.putString( "sep_module_saved", String.format( Locale.US, "%.0f", sep_design_double ) );
            editor4.putString( "oct_module_saved", String.format( Locale.US, "%.0f", oct_design_double ) );
            editor4.putString( "nov_module_saved", String.format( Locale.US, "%.0f", nov_design_double ) );
            editor4.putString( "dec_module_saved", String.format( Locale.US, "%.0f", dec_design_double ) );
        }

        // Stores the bar unit, the unit word picked for the annual figure and the annual text
        // exactly as displayed.
        editor4.putString( "edinica_merka", unit );
        editor4.putString( "godisen_unit", unit_main );
        editor4.putString( "annual_energy", tot_an_energy_string );

        editor4.apply();

        // Bars sit at x = 1 to 12, so index 0 of the label array stays empty and index n names
        // month n; values are the rescaled doubles narrowed to float.
        ArrayList<BarEntry> nominalResult = new ArrayList<>();
        nominalResult.add( new BarEntry( 1f, jan_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 2f, feb_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 3f, mar_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 4f, apr_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 5f, may_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 6f, jun_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 7f, jul_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 8f, aug_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 9f, sep_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 10f, oct_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 11f, nov_design_double.floatValue() ) );
        nominalResult.add( new BarEntry( 12f, dec_design_double.floatValue() ) );

        BarDataSet nominalResultSet;

        // A single data set with an empty label; the legend is switched off further down in any
        // case.
        nominalResultSet = new BarDataSet( nominalResult, "" );
        nominalResultSet.setColors( ColorTemplate.rgb( "#F9AA33" ) );
        nominalResultSet.setDrawValues( false );

        // create bar data set
        BarData data = new BarData( nominalResultSet );
        // A bar width of 0.80 on unit x spacing leaves a gap of 0.2 between months.
        data.setBarWidth( 0.80f );
        data.setValueTextSize( 9.0f );
        // IMPORTANT: prevent the graph from further highlight on tap
        data.setHighlightEnabled( false );

        // One empty Description object is shared by both charts and hides the default description
        // text.
        Description description = new Description();
        description.setText( "" );
        description.setTextSize( 10 );
        barChart.setDescription( description );
        barChart.animateY( 700 );
        // Data is set before invalidate. setFitBars then pads the x range so the outer bars are
        // not cut, and the axis maximum set below reads that range.
        barChart.setData( data );

        barChart.invalidate();
        barChart.setFitBars( true );
        barChart.getLegend().setEnabled( false );

        // The indices match bar x positions: "Jan" at 1 through "Dec" at 12, with an empty string
        // at 0 for the axis minimum.
        String[] datavenster = { "", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

        XAxis xAxis = barChart.getXAxis();
        YAxis rightYAxis = barChart.getAxisRight();
        YAxis leftYAxis = barChart.getAxisLeft();
        // Scaling is off and the right axis hidden, leaving only the left axis.
        barChart.setScaleEnabled( false );
        rightYAxis.setEnabled( false );

        // The y axis starts at 0 and shows one forced label, drawn inside the plot and shifted
        // left by 10.
        leftYAxis.setAxisMinimum( 0f );
        leftYAxis.setLabelCount( 1, true );
        leftYAxis.setPosition( YAxis.YAxisLabelPosition.INSIDE_CHART );
        leftYAxis.setXOffset( -10f );

        // Granularity 1 keeps labels on whole x values, so the formatter's int cast lands on exact
        // array indices.
        xAxis.setValueFormatter( new MyXAxisValueFormatter( datavenster ) );
        xAxis.setPosition( XAxis.XAxisPosition.BOTTOM );
        xAxis.setGranularity( 1.0f );
        xAxis.setTextSize( 9.0f );
        xAxis.setAxisMinimum( 0f );
        // The x maximum is read from the chart after its data and fit have been applied.
        xAxis.setAxisMaximum( barChart.getXChartMax() );

        // Compound degradation: output in year n = year 1 × (1 − rate/100)^n. At 0.5 %, year 25 =
        // 4219.5 × 0.995^25 ≈ 4219.5 × 0.882 ≈ 3722.
        year_1 = ( float ) ( tot_energy_prim * 1.0 );
        year_5 = ( float ) ( tot_energy_prim * Math.pow( 1.0 - deg_rate_double / 100.0, 5.0 ) );
        year_10 = ( float ) ( tot_energy_prim * Math.pow( 1.0 - deg_rate_double / 100.0, 10.0 ) );
        year_15 = ( float ) ( tot_energy_prim * Math.pow( 1.0 - deg_rate_double / 100.0, 15.0 ) );
        year_20 = ( float ) ( tot_energy_prim * Math.pow( 1.0 - deg_rate_double / 100.0, 20.0 ) );
        year_25 = ( float ) ( tot_energy_prim * Math.pow( 1.0 - deg_rate_double / 100.0, 25.0 ) );

        // Lifetime loss in percent, taken before the chart rescaling; the ratio would not change
        // anyway. The defaults give (1 − 0.882) × 100 ≈ "11.8".
        lifetime_rate = ( 1.0f - year_25 / year_1 ) * 100.0;
        lifetime_rate_string = String.format( Locale.US, "%.1f", lifetime_rate );
        lifetime.setText( lifetime_rate_string );

        lifetime_unit.setText( "%" );

        // All six points are divided by the same power of 1000, chosen from year_1, so the curve
        // keeps its shape; 4219.5 becomes 4.2195. Each branch leaves year_1 below the next
        // branch's lower bound, so at most one branch applies.
        if ( year_1 >= 1000.0 && year_1 < 1000000.0 ) {
            year_1 = year_1 / 1000.0f;
            year_5 = year_5 / 1000.0f;
            year_10 = year_10 / 1000.0f;
            year_15 = year_15 / 1000.0f;
            year_20 = year_20 / 1000.0f;
            year_25 = year_25 / 1000.0f;
        }
        if ( year_1 >= 1000000.0 && year_1 < 1000000000.0 ) {
            year_1 = year_1 / 1000000.0f;
            year_5 = year_5 / 1000000.0f;
            year_10 = year_10 / 1000000.0f;
            year_15 = year_15 / 1000000.0f;
            year_20 = year_20 / 1000000.0f;
            year_25 = year_25 / 1000000.0f;
        }
        if ( year_1 >= 1000000000.0f ) {
            year_1 = year_1 / 1000000000.0f;
            year_5 = year_5 / 1000000000.0f;
            year_10 = year_10 / 1000000000.0f;
            year_15 = year_15 / 1000000000.0f;
            year_20 = year_20 / 1000000000.0f;
            year_25 = year_25 / 1000000000.0f;
        }

        lineChart = view.findViewById( R.id.linechart_degradation );

        // Six points at x = 1 to 6, which the formatter labels 1, 5, 10, 15, 20 and 25.
        List<Entry> entriesem = new ArrayList<>();
        entriesem.add( new Entry( 1f, year_1 ) );
        entriesem.add( new Entry( 2f, year_5 ) );
        entriesem.add( new Entry( 3f, year_10 ) );
        entriesem.add( new Entry( 4f, year_15 ) );
        entriesem.add( new Entry( 5f, year_20 ) );
        entriesem.add( new Entry( 6f, year_25 ) );

        // Filled line in the accent colour; the label text is never visible because the legend is
        // disabled.
        LineDataSet dataSets = new LineDataSet( entriesem, "" );
        dataSets.setDrawFilled( true );
        dataSets.setLabel( "Annual generatioin for the lifetime period" );
        dataSets.setCircleColor( Color.parseColor( "#F9AA33" ) );
        dataSets.setColors( ColorTemplate.rgb( "#F9AA33" ) );
        dataSets.setLineWidth( 4f );
        // From API level 18 the fill uses the gradient drawable; below that it uses a plain
        // colour.
        if ( Utils.getSDKInt() >= 18 ) {
            Drawable drawable = ContextCompat.getDrawable( getActivity(), R.drawable.gradient_linechart );
            dataSets.setFillDrawable( drawable );
        } else {
            dataSets.setFillColor( Color.parseColor( "#F9AA33" ) );

        }
        LineData lineData = new LineData( dataSets );
        lineData.setDrawValues( false );

        // Touch is switched off completely, so this chart has no click handler, unlike the bar
        // chart.
        lineChart.setTouchEnabled( false );
        lineChart.setDescription( description );
        lineChart.animateY( 700 );
        lineChart.setData( lineData );

        lineChart.invalidate();
        lineChart.getLegend().setEnabled( false );
        lineChart.getLegend().setTextColor( ColorTemplate.rgb( "#ffffff" ) );

        lineChart.setScaleEnabled( false );

        // Index 0 is empty; positions 1 to 6 map to the years in this array.
        String[] datavenster_linechart = { "", "1", "5", "10", "15", "20", "25" };

        XAxis xAxis_linechart = lineChart.getXAxis();
        YAxis rightYAxis_linechart = lineChart.getAxisRight();
        rightYAxis_linechart.setEnabled( false );
        YAxis leftYAxis_linechart = lineChart.getAxisLeft();
        leftYAxis_linechart.setAxisMinimum( 0f );
        // The y maximum is 20 % above the highest point, for headroom; 4.2195 gives a top of about
        // 5.06.
        leftYAxis_linechart.setAxisMaximum( 1.2f * lineChart.getYMax() );
        leftYAxis_linechart.setLabelCount( 1, true );
        leftYAxis_linechart.setPosition( YAxis.YAxisLabelPosition.INSIDE_CHART );
        leftYAxis_linechart.setXOffset( -10f );

        xAxis_linechart.setTextColor( Color.parseColor( "#232F34" ) );
        rightYAxis_linechart.setTextColor( Color.parseColor( "#232F34" ) );
        leftYAxis_linechart.setTextColor( Color.parseColor( "#232F34" ) );

        xAxis_linechart.setValueFormatter( new MyXAxisValueFormatter( datavenster_linechart ) );
        xAxis_linechart.setPosition( XAxis.XAxisPosition.BOTTOM );
        xAxis_linechart.setGranularity( 1f );
        // This x axis starts at 1, the first point, whereas the bar chart's starts at 0.
        xAxis_linechart.setAxisMinimum( 1f );
        xAxis_linechart.setAxisMaximum( lineChart.getXChartMax() );

        // Coordinates for the simulation come only from saved preferences, both stored as text.
        SharedPreferences sharedPreferences13 = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        lat_saved = sharedPreferences13.getString( "lat_saved", null );
        lon_saved = sharedPreferences13.getString( "lon_saved", null );

        // Both must be present, otherwise 0.0/0.0 is used; a stored string that is not numeric
        // throws NumberFormatException.
        if ( lat_saved != null && lon_saved != null ) {
            latt = lat_saved;
            lonn = lon_saved;
            lat = Double.parseDouble( latt );
            lon = Double.parseDouble( lonn );
        } else {
            lat = 0.0;
            lon = 0.0;
        }

        // Accumulators are reset before each simulation so a second pass does not add to the
        // first.
        sumirr = 0.0;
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

        // Tilt comes from a latitude-band polynomial, with azimuth 180 in the northern bands and 0
        // in the southern ones. At latitude 0 the polynomial gives −0.2637, which is clamped to 0.
        if ( lat >= 0.0 && lat < 24.0 ) {
            tilt_r = ( 0.0015 * lat * lat ) + ( 0.8432 * lat ) - 0.2637;
            if ( tilt_r <= 0.0 ) {
                tilt = 0.0;
            } else {
                tilt = tilt_r;
            }
            orientation = 180.0;
        }

        // At latitude 45: −0.0033 × 2025 + 1.0053 × 45 − 1.3726 ≈ 37.2 degrees of tilt.
        if ( lat >= 24.0 && lat < 54.0 ) {
            tilt = ( -0.0033 * lat * lat ) + ( 1.0053 * lat ) - 1.3726;
            orientation = 180.0;
        }

        if ( lat >= 54.0 && lat < 90.0 ) {
            tilt = ( 0.0004 * lat * lat ) + ( 0.3970 * lat ) + 19.7390;
            orientation = 180.0;
        }

        // The six bands cover every latitude strictly between −90 and 90 without gaps; a latitude
        // outside that leaves tilt and orientation at their earlier values.
        if ( lat > -34.0 && lat < 0.0 ) {
            tilt = ( -0.0018 * lat * lat ) - ( 0.9262 * lat ) + 0.2544;
            orientation = 0.0;
        }

        if ( lat > -58.0 && lat <= -34.0 ) {
            tilt = ( -0.0066 * lat * lat ) - ( 1.2545 * lat ) - 5.1009;
            orientation = 0.0;
        }

        if ( lat > -90.0 && lat <= -58.0 ) {
            tilt = ( 0.0034 * lat * lat ) + ( 0.0879 * lat ) + 39.1160;
            orientation = 0.0;
        }

        // Serial number of the first simulated day; the loop runs to 40543 inclusive, which is 365
        // days.
        date = 40179.0;

        // Days in the outer loop and hours 1 to 24 in the inner loop give 8760 steps; every
        // sun-position value is recomputed from scratch each hour.
        while ( date <= 40543.0 ) {
            testhour = 1.0;

            while ( testhour <= 24.0 ) {
                // solar position calculations
                julianday = date + 2415018.5 + testhour / 24.0 - timezone / 24.0;
                // Julian century measured from the J2000.0 epoch (Julian day 2451545), the time
                // variable for every series below.
                juliancentury = ( julianday - 2451545 ) / 36525.0;
                // Mean longitude is reduced modulo 360; the mean anomaly is left unreduced because
                // it only feeds sin and cos.
                geomsunDEG = ( 280.46646 + juliancentury * ( 36000.76983 + 0.0003032 * juliancentury ) ) % 360;
                geomanomDEG = 357.52911 + juliancentury * ( 35999.05029 - 0.0001537 * juliancentury );

                eccentearthorbit = 0.016708634 - juliancentury * ( 0.000042037 + 0.0000001267 * juliancentury );

                // Equation of centre from three harmonics of the mean anomaly; it turns the mean
                // longitude and anomaly into true ones.
                sunEq = Math.sin( Math.toRadians( geomanomDEG ) ) * ( 1.914602 - juliancentury * ( 0.004817 + 0.000014 * juliancentury ) ) +
                        Math.sin( Math.toRadians( 2 * geomanomDEG ) ) * ( 0.019993 - 0.000101 * juliancentury ) +
                        Math.sin( Math.toRadians( 3 * geomanomDEG ) ) * 0.000289;

                sunTrueDEG = geomsunDEG + sunEq;
                sunTrueAnomDEG = geomanomDEG + sunEq;
                // Sun–earth distance from the true anomaly and the orbital eccentricity.
                sunRadVector = ( 1.0000001018 * ( 1 - ( eccentearthorbit * eccentearthorbit ) ) ) / ( 1 + eccentearthorbit * Math.cos( Math.toRadians( sunTrueAnomDEG ) ) );
                sunAppLongDEG = sunTrueDEG - 0.00569 - 0.00478 * Math.sin( Math.toRadians( 125.04 - 1934.136 * juliancentury ) );
                // Mean obliquity of the ecliptic in degrees: 23°26′21.448″ minus a polynomial in
                // the century. The corrected obliquity adds a nutation term.
                meanEclipticDEG = 23 + ( 26 + ( ( 21.448 - juliancentury * ( 46.815 + juliancentury * ( 0.00059 - juliancentury * ( 0.001813 ) ) ) ) / 60 ) ) / 60;
                obliqCorrDEG = meanEclipticDEG + 0.00256 * Math.cos( Math.toRadians( 125.04 - 1934.136 * juliancentury ) );

                sunAtAscenDEG1 = Math.cos( Math.toRadians( sunAppLongDEG ) );
                sunAtAscenDEG2 = Math.cos( Math.toRadians( obliqCorrDEG ) ) * Math.sin( Math.toRadians( sunAppLongDEG ) );
                // atan2 keeps the right ascension in the correct quadrant.
                sunAtAscenDEG = Math.toDegrees( Math.atan2( sunAtAscenDEG2, sunAtAscenDEG1 ) );

                // Declination, the sun's angle north or south of the equator, from the obliquity
                // and the apparent longitude.
                sunDeclinDEG = Math.toDegrees( Math.asin( Math.sin( Math.toRadians( obliqCorrDEG ) ) * Math.sin( Math.toRadians( sunAppLongDEG ) ) ) );

                vary = Math.tan( Math.toRadians( obliqCorrDEG / 2.0 ) ) * Math.tan( Math.toRadians( obliqCorrDEG / 2.0 ) );

                // Equation of time: the bracket is in radians, is converted to degrees and then
                // multiplied by 4 minutes per degree.
                equOfTimeMinutes = 4.0 * Math.toDegrees( ( vary * Math.sin( 2.0 * Math.toRadians( geomsunDEG ) ) -
                        2.0 * eccentearthorbit * Math.sin( Math.toRadians( geomanomDEG ) ) +
                        4.0 * eccentearthorbit * vary * Math.sin( Math.toRadians( geomanomDEG ) ) *
                                Math.cos( 2.0 * Math.toRadians( geomsunDEG ) ) -
                        0.5 * vary * vary * Math.sin( 4.0 * Math.toRadians( geomsunDEG ) ) -
                        1.25 * eccentearthorbit * eccentearthorbit * Math.sin( 2.0 * Math.toRadians( geomanomDEG ) ) ) );

                // Sunrise hour angle for a sun centre 0.833 degrees below the horizon; in polar
                // day or night the acos argument leaves [−1, 1] and the result is NaN.
                haSunrise = Math.toDegrees( Math.acos( Math.cos( Math.toRadians( 90.833 ) ) /
                        ( Math.cos( Math.toRadians( lat ) ) * Math.cos( Math.toRadians( sunDeclinDEG ) ) ) -
                        Math.tan( Math.toRadians( lat ) ) * Math.tan( Math.toRadians( sunDeclinDEG ) ) ) );

                // Solar noon, sunrise and sunset as fractions of a day, shifted by longitude at 4
                // minutes per degree, by the equation of time and by the fixed time zone;
                // sunlightDuration is in minutes.
                solarNoon = ( 720.0 - ( 4.0 * lon ) - equOfTimeMinutes + timezone * 60.0 ) / 1440.0;
                sunriseTime = ( 1440.0 * solarNoon - 4.0 * haSunrise ) / 1440.0;
                sunsetTime = ( 1440.0 * solarNoon + 4.0 * haSunrise ) / 1440.0;
                sunlightDuration = 8.0 * haSunrise;

                // solar elevation angle and zenith etc
                trueSolarTime = ( testhour / 24.0 * 1440.0 + equOfTimeMinutes + ( 4.0 * lon ) - ( 60.0 * timezone ) ) % 1440.0;
                // Hour angle in degrees: 0 at true solar noon, negative in the morning and
                // positive in the afternoon. Java's % keeps the sign, so this branch maps the
                // value into −180 to 180.
                if ( ( trueSolarTime / 4.0 ) < 0.0 ) {
                    hourAngleDEG = ( trueSolarTime / 4.0 ) + 180.0;
                } else {
                    hourAngleDEG = ( trueSolarTime / 4.0 ) - 180.0;
                }

                // Zenith from latitude, declination and hour angle; elevation is 90 degrees minus
                // the zenith.
                solarZenithDEG = Math.toDegrees( Math.acos( Math.sin( Math.toRadians( lat ) ) * Math.sin( Math.toRadians( sunDeclinDEG ) ) +
                        Math.cos( Math.toRadians( lat ) ) * Math.cos( Math.toRadians( sunDeclinDEG ) ) * Math.cos( Math.toRadians( hourAngleDEG ) ) ) );

                solarElevationDEG = 90.0 - solarZenithDEG;

                // Refraction correction by elevation range: none above 85 degrees, a tangent
                // series above 5, a polynomial down to −0.575 and a single tangent term below
                // that. Each is in arcseconds, divided by 3600.
                if ( solarElevationDEG > 85.0 ) {
                    atmosphRefractonDEG = 0.0;
                } else {
                    if ( solarElevationDEG > 5.0 ) {
                        atmosphRefractonDEG = ( 58.1 / Math.tan( Math.toRadians( solarElevationDEG ) ) - 0.07 / Math.pow( Math.tan( Math.toRadians( solarElevationDEG ) ), 3.0 ) +
                                0.000086 / Math.pow( Math.tan( Math.toRadians( solarElevationDEG ) ), 5.0 ) ) / 3600.0;
                    } else {
                        if ( solarElevationDEG > -0.575 ) {
                            atmosphRefractonDEG = ( 1735.0 + solarElevationDEG * ( -518.2 + solarElevationDEG * ( 103.4 + solarElevationDEG * ( -12.79 + solarElevationDEG * 0.711 ) ) ) ) / 3600.0;
                        } else {
                            atmosphRefractonDEG = -20.772 / Math.tan( Math.toRadians( solarElevationDEG ) ) / 3600.0;
                        }
                    }
                }

                // Refraction raises the apparent elevation; this corrected value, not the
                // geometric one, decides daylight and feeds the irradiance.
                solarElevCorrectedDEG = solarElevationDEG + atmosphRefractonDEG;

                // Azimuth is measured clockwise from north, 0 to 360. Afternoon (positive hour
                // angle) uses acos + 180 and morning uses 540 − acos, both taken modulo 360.
                if ( hourAngleDEG > 0 ) {
                    sunAzimuth = ( Math.toDegrees( Math.acos( ( Math.sin( Math.toRadians( lat ) ) * Math.cos( Math.toRadians( solarZenithDEG ) ) - Math.sin( Math.toRadians( sunDeclinDEG ) ) )
                            / ( Math.cos( Math.toRadians( lat ) ) * Math.sin( Math.toRadians( solarZenithDEG ) ) ) ) ) + 180.0 ) % 360.0;
                } else {
                    sunAzimuth = ( 540.0 - Math.toDegrees( Math.acos( ( Math.sin( Math.toRadians( lat ) ) * Math.cos( Math.toRadians( solarZenithDEG ) ) -
                            Math.sin( Math.toRadians( sunDeclinDEG ) ) ) / ( Math.cos( Math.toRadians( lat ) ) * Math.sin( Math.toRadians( solarZenithDEG ) ) ) ) ) ) % 360.0;
                }

                if ( solarElevCorrectedDEG > 0.0 ) {
                    // Clear-sky beam value from the air mass 1/cos(zenith): 1.353 ×
                    // 0.7^(AM^0.678). At 30 degrees elevation AM = 2, 2^0.678 ≈ 1.60 and 0.7^1.60
                    // ≈ 0.565, giving about 0.765.
                    irradiation_1h = Math.pow( 0.7, Math.pow( 1.0 / Math.cos( Math.toRadians( 90.0 - solarElevCorrectedDEG ) ), 0.678 ) ) * 1.353;
                    // Projection onto the panel plane: cos(elev)·sin(tilt)·cos(orientation −
                    // azimuth) + sin(elev)·cos(tilt). With tilt 0 this reduces to sin(elev).
                    irradiation_1h_module = irradiation_1h * ( Math.cos( Math.toRadians( solarElevCorrectedDEG ) ) *
                            Math.sin( Math.toRadians( tilt ) ) * Math.cos( Math.toRadians( orientation - sunAzimuth ) ) +
                            Math.sin( Math.toRadians( solarElevCorrectedDEG ) ) * Math.cos( Math.toRadians( tilt ) ) );
                } else {
                    // With the sun at or below the horizon after refraction, this hour adds
                    // nothing.
                    irradiation_1h_module = 0.0;
                }

                // A panel facing away from the sun would get a negative projection, so it is
                // clamped to zero.
                if ( irradiation_1h_module < 0.0 ) {
                    irradiation_1h_module = 0.0;
                }

                // sumirr totals the clamped hourly values over the whole year.
                sumirr = sumirr + irradiation_1h_module;

                // add the hourly irradiation to the month the day falls in
                if ( date < 40179f + jan_dayz ) {
                    // Month membership uses cumulative day counts from the first serial day:
                    // January is the first 31 days, February the next 28, and so on. Dividing by
                    // the month's days turns each accumulator into a daily mean.
                    jan = ( float ) ( jan + irradiation_1h_module / jan_dayz );
                }
                if ( date >= 40179f + jan_dayz && date < 40179f + jan_dayz + feb_dayz ) {
                    feb = ( float ) ( feb + irradiation_1h_module / feb_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz && date < 40179f + jan_dayz + feb_dayz + mar_dayz ) {
                    mar = ( float ) ( mar + irradiation_1h_module / mar_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz ) {
                    apr = ( float ) ( apr + irradiation_1h_module / apr_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz ) {
                    may = ( float ) ( may + irradiation_1h_module / may_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                                jun_dayz ) {
                    jun = ( float ) ( jun + irradiation_1h_module / jun_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                                jul_dayz ) {
                    jul = ( float ) ( jul + irradiation_1h_module / jul_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                        jul_dayz && date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                        jun_dayz + jul_dayz + aug_dayz ) {
                    aug = ( float ) ( aug + irradiation_1h_module / aug_dayz );
                    aug_fin = ( float ) ( aug_fin + irradiation_1h / aug_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                        jul_dayz + aug_dayz && date <
                        40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                                jun_dayz + jul_dayz + aug_dayz + sep_dayz ) {
                    sep = ( float ) ( sep + irradiation_1h_module / sep_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                        jul_dayz + aug_dayz + sep_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                                jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz ) {
                    oct = ( float ) ( oct + irradiation_1h_module / oct_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                        jul_dayz + aug_dayz + sep_dayz + oct_dayz && date <
                        40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                                jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz ) {
                    nov = ( float ) ( nov + irradiation_1h_module / nov_dayz );
                }
                if ( date >= 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz + jun_dayz +
                        jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz &&
                        date < 40179f + jan_dayz + feb_dayz + mar_dayz + apr_dayz + may_dayz +
                                jun_dayz + jul_dayz + aug_dayz + sep_dayz + oct_dayz + nov_dayz +
                                dec_dayz ) {
                    dec = ( float ) ( dec + irradiation_1h_module / dec_dayz );
                }

                // The counters hold exact whole numbers in double, so the <= tests on 24 and 40543
                // end the loops on the intended step.
                testhour = testhour + 1.0;
            }

            date = date + 1;

        } // end of date while for loop

        // monthly correction coefficients by latitude (and longitude for some regions)
        k1 = 1;
        // Every finite latitude falls in exactly one of the bands below, and each band overwrites
        // all twelve values; the 1s remain only for a NaN latitude.
        k2 = 1;
        k3 = 1;
        k4 = 1;
        k5 = 1;
        k6 = 1;
        k7 = 1;
        k8 = 1;
        k9 = 1;
        k10 = 1;
        k11 = 1;
        k12 = 1;

        // south half
        if ( lat < -55 ) {
            // Each coefficient is a linear ramp across its band times a product of base
            // multipliers. Moving one band away from the 20 to 40 degree reference appends one
            // multiplier, equal to the neighbouring band's ramp value at their shared edge. Below
            // −55 the ramp spans 45 degrees.
            k1 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.22f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f * 0.78f;
            k2 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.23f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f * 0.77f;
            k3 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.23f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f * 0.77f;
            k4 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.23f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f * 0.77f;
            k5 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.15f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f * 0.85f;
            k6 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.27f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f * 0.73f;
            k7 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.25f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f * 0.75f;
            k8 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.23f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f * 0.77f;
            k9 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.21f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f * 0.79f;
            k10 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.14f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f * 0.86f;
            k11 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.19f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f * 1.05f * 0.90f * 0.81f;
            k12 = ( float ) ( 1 - ( -55 - lat ) / 45 * 0.21f ) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f * 0.79f;
        }

        // This ramp is 1 at −40 and reaches 1 − slope at −55; times the seven multipliers, that
        // equals the band below at −55, since its eighth multiplier (0.78 for k1) is 1 − 0.22.
        if ( lat >= -55 && lat < -40 ) {
            k1 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.22f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f * 0.90f;
            k2 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.23f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f * 1.07f * 0.93f;
            k3 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.23f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f * 0.94f;
            k4 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.23f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f * 0.90999997f;
            k5 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.15f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f * 0.89f;
            k6 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.27f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f * 0.87f;
            k7 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.25f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f * 0.90999997f;
            k8 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.23f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f * 0.94f;
            k9 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.21f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f * 0.93f;
            k10 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.14f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f * 0.89f;
            k11 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.19f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f * 1.05f * 0.90f;
            k12 = ( float ) ( 1 - ( -40 - lat ) / 15 * 0.21f ) * 1.08f * 1.00f * 0.90999997f * 1.03f * 1.08f * 1.11f * 0.87f;
        }

        // At −40 this band gives 0.90 × the six multipliers for k1, the same as the band below at
        // its upper edge, so k1 joins up across −40.
        if ( lat >= -40 && lat < -30 ) {
            k1 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.10f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.08f;
            k2 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.07f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f * 1.07f;
            k3 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.06f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 0.99f;
            k4 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.09f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 0.97f;
            k5 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.11f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 0.89f;
            k6 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.13f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 0.86f;
            k7 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.09f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 0.86f;
            k8 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.06f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 0.88f;
            k9 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.07f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 0.94f;
            k10 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.11f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 0.99f;
            k11 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.10f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f * 1.05f;
            k12 = ( float ) ( 1 - ( -30 - lat ) / 10 * 0.13f ) * 1.08f * 1f * 0.90999997f * 1.03f * 1.08f * 1.11f;
        }

        // Negative slopes make the ramp exceed 1. At latitude −25, k1 = (1 − 0.5 × −0.08) ×
        // product = 1.04 × product.
        if ( lat >= -30 && lat < -20 ) {
            k1 = ( float ) ( 1 - ( -20 - lat ) / 10 * -0.08f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f;
            k2 = ( float ) ( 1 - ( -20 - lat ) / 10 * -0.07f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f;
            k3 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f;
            k4 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.03f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f;
            k5 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.11f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f;
            k6 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f;
            k7 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f;
            k8 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.12f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f;
            k9 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.06f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f;
            k10 = ( float ) ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f;
            k11 = ( float ) ( 1 - ( -20 - lat ) / 10 * -0.05f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f;
            k12 = ( float ) ( 1 - ( -20 - lat ) / 10 * -0.11f ) * 1.08f * 1f * 0.90999997f * 1.03f * 1.08f;

            // The longitude box −75 to −65 replaces all twelve values with the same ramp times an
            // extra regional factor. The double literal makes the whole product double before the
            // cast to float.
            if ( lon >= -75 && lon <= -65 ) {
                k1 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.08f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.11 );
                k2 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.07f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f * 1.1 );
                k3 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.09 );
                k4 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.03f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.08 );
                k5 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.11f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.07 );
                k6 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.05 );
                k7 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.05 );
                k8 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.12f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.05 );
                k9 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.06f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.07 );
                k10 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.09 );
                k11 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.05f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f * 1.1 );
                k12 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.11f ) * 1.08f * 1f * 0.90999997f * 1.03f * 1.08f * 1.11 );
            }

            // The box 11 to 26 does the same with its own factors; the two boxes do not overlap,
            // so at most one of them replaces the band values.
            if ( lon >= 11 && lon <= 26 ) {
                k1 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.08f ) * 1.11f * 1.05f * 0.86f * 0.96f * 1.21f * 1.03 );
                k2 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.07f ) * 1.13f * 1f * 0.86f * 0.95f * 1.17f * 1.03 );
                k3 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 1.04f * 0.98f * 0.82f * 1.08f * 1.09f * 1.03 );
                k4 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.03f ) * 1.01f * 0.92f * 0.80f * 1.1800001f * 1.02f * 1.11 );
                k5 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.11f ) * 0.94f * 0.85f * 0.90f * 1.14f * 1.03f * 1.18 );
                k6 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.85f * 0.84000003f * 0.99f * 1.08f * 1.06f * 1.18 );
                k7 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.14f ) * 0.82f * 0.86f * 1.01f * 1.08f * 1.06f * 1.18 );
                k8 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.12f ) * 0.84000003f * 0.90f * 1.02f * 1.11f * 1.04f * 1.18 );
                k9 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.06f ) * 0.93f * 0.95f * 1.05f * 1.04f * 1.03f * 1.16 );
                k10 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * 0.01f ) * 0.97f * 0.81f * 1.20f * 1.07f * 1.04f * 1.07 );
                k11 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.05f ) * 1.02f * 1.00f * 0.90f * 1.11f * 1.05f * 1.05 );
                k12 = ( float ) ( ( 1 - ( -20 - lat ) / 10 * -0.11f ) * 1.08f * 1f * 0.90999997f * 1.03f * 1.08f * 1.05 );
            }
        }

        // Ramp from −10 towards −20, mostly with negative slopes, times four base multipliers.
        if ( lat >= -20 && lat < -10 ) {
            k1 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.21f ) * 1.11f * 1.05f * 0.86f * 0.96f;
            k2 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.17f ) * 1.13f * 1f * 0.86f * 0.95f;
            k3 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.09f ) * 1.04f * 0.98f * 0.82f * 1.08f;
            k4 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.02f ) * 1.01f * 0.92f * 0.80f * 1.1800001f;
            k5 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.03f ) * 0.94f * 0.85f * 0.90f * 1.14f;
            k6 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.06f ) * 0.85f * 0.84000003f * 0.99f * 1.08f;
            k7 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.06f ) * 0.82f * 0.86f * 1.01f * 1.08f;
            k8 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.04f ) * 0.84000003f * 0.90f * 1.02f * 1.11f;
            k9 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.03f ) * 0.93f * 0.95f * 1.05f * 1.04f;
            k10 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.04f ) * 0.97f * 0.81f * 1.20f * 1.07f;
            k11 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.05f ) * 1.02f * 1.00f * 0.90f * 1.11f;
            k12 = ( float ) ( 1 - ( -10 - lat ) / 10 * -0.08f ) * 1.08f * 1.00f * 0.90999997f * 1.03f;
        }

        // The distance is 0 − lat; a latitude of exactly 0 belongs to the next band instead.
        if ( lat >= -10 && lat < 0 ) {
            k1 = ( float ) ( 1 - ( 0 - lat ) / 10 * 0.04f ) * 1.11f * 1.05f * 0.86f;
            k2 = ( float ) ( 1 - ( 0 - lat ) / 10 * 0.05f ) * 1.13f * 1f * 0.86f;
            k3 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.08f ) * 1.04f * 0.98f * 0.82f;
            k4 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.18f ) * 1.01f * 0.92f * 0.80f;
            k5 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.14f ) * 0.94f * 0.85f * 0.90f;
            k6 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.08f ) * 0.85f * 0.84000003f * 0.99f;
            k7 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.08f ) * 0.82f * 0.86f * 1.01f;
            k8 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.11f ) * 0.84000003f * 0.90f * 1.02f;
            k9 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.04f ) * 0.93f * 0.95f * 1.05f;
            k10 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.07f ) * 0.97f * 0.81f * 1.20f;
            k11 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.11f ) * 1.02f * 1.00f * 0.90f;
            k12 = ( float ) ( 1 - ( 0 - lat ) / 10 * -0.03f ) * 1.08f * 1.00f * 0.90999997f;
        }

        // The default latitude 0 lands here with the ramp at its full extent: k1 = (1 − 0.14) ×
        // 1.11 × 1.05 ≈ 1.002.
        if ( lat >= 0 && lat < 10 ) {
            k1 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.14f ) * 1.11f * 1.05f;
            k2 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.14f ) * 1.13f * 1f;
            k3 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.18f ) * 1.04f * 0.98f;
            k4 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.20f ) * 1.01f * 0.92f;
            k5 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.10f ) * 0.94f * 0.85f;
            k6 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.01f ) * 0.85f * 0.84000003f;
            k7 = ( float ) ( 1 - ( 10 - lat ) / 10 * -0.01f ) * 0.82f * 0.86f;
            k8 = ( float ) ( 1 - ( 10 - lat ) / 10 * -0.02f ) * 0.84000003f * 0.90f;
            k9 = ( float ) ( 1 - ( 10 - lat ) / 10 * -0.05f ) * 0.93f * 0.90f;
            k10 = ( float ) ( 1 - ( 10 - lat ) / 10 * -0.02f ) * 0.97f * 0.87f;
            k11 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.10f ) * 1.02f * 0.98f;
            k12 = ( float ) ( 1 - ( 10 - lat ) / 10 * 0.09f ) * 1.08f * 1.02f;
        }

        // At latitude 15, k1 = (1 − 0.5 × −0.05) × 1.11 = 1.025 × 1.11 ≈ 1.138.
        if ( lat >= 10 && lat < 20 ) {
            k1 = ( float ) ( 1 - ( 20 - lat ) / 10 * -0.05f ) * 1.11f;
            k2 = ( float ) ( 1 - ( 20 - lat ) / 10 * -0.00f ) * 1.13f;
            k3 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.02f ) * 1.04f;
            k4 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.08f ) * 1.01f;
            k5 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.15f ) * 0.94f;
            k6 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.16f ) * 0.85f;
            k7 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.14f ) * 0.82f;
            k8 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.10f ) * 0.84000003f;
            k9 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.10f ) * 0.93f;
            k10 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.13f ) * 0.97f;
            k11 = ( float ) ( 1 - ( 20 - lat ) / 10 * 0.02f ) * 1.02f;
            k12 = ( float ) ( 1 - ( 20 - lat ) / 10 * -0.02f ) * 1.08f;

            // Longitudes 75 to 180 in this band have every month scaled by 0.92.
            if ( lon >= 75 && lon <= 180 ) {
                k1 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * -0.05f ) * 1.11f * 0.92 );
                k2 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * -0.00f ) * 1.13f * 0.92 );
                k3 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.02f ) * 1.04f * 0.92 );
                k4 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.08f ) * 1.01f * 0.92 );
                k5 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.15f ) * 0.94f * 0.92 );
                k6 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.16f ) * 0.85f * 0.92 );
                k7 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.14f ) * 0.82f * 0.92 );
                k8 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.10f ) * 0.84000003f * 0.92 );
                k9 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.10f ) * 0.93f * 0.92 );
                k10 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.13f ) * 0.97f * 0.92 );
                k11 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * 0.02f ) * 1.02f * 0.92 );
                k12 = ( float ) ( ( 1 - ( 20 - lat ) / 10 * -0.02f ) * 1.08f * 0.92 );
            }
        }

        // Reference band with no base multiplier, only the ramp, which is 1 at latitude 30; at 25,
        // k1 = 1 + 0.5 × 0.11 = 1.055.
        if ( lat >= 20 && lat < 30 ) {
            k1 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.11f );
            k2 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.13f );
            k3 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.04f );
            k4 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.01f );
            k5 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.06f );
            k6 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.15f );
            k7 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.18f );
            k8 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.16f );
            k9 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.07f );
            k10 = ( float ) ( 1 - ( 30 - lat ) / 10 * 0.03f );
            k11 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.02f );
            k12 = ( float ) ( 1 - ( 30 - lat ) / 10 * -0.08f );

            // Four longitude boxes may replace the band values. Their ranges are disjoint (−125 to
            // −100; 75 to 100 with lat ≤ 27; above 100 up to 150; 5 to 29 with lat below 25), so
            // at most one of them applies.
            if ( lon >= -125 && lon <= -100 ) {
                k1 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.11f ) * 1.07 );
                k2 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.13f ) * 1.07 );
                k3 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.04f ) * 1.08 );
                k4 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.01f ) * 1.09 );
                k5 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.06f ) * 1.11 );
                k6 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.15f ) * 1.12 );
                k7 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.18f ) * 1.15 );
                k8 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.16f ) * 1.14 );
                k9 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.07f ) * 1.12 );
                k10 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.03f ) * 1.07 );
                k11 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.02f ) * 1.08 );
                k12 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.08f ) * 1.07 );
            }

            // Latitude up to 27 and longitude 75 to 100: the same monthly factors as the −125 to
            // −100 box, times 0.85.
            if ( lat <= 27 && lon >= 75 && lon <= 100 ) {
                k1 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.11f ) * 1.07 * 0.85 );
                k2 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.13f ) * 1.07 * 0.85 );
                k3 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.04f ) * 1.08 * 0.85 );
                k4 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.01f ) * 1.09 * 0.85 );
                k5 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.06f ) * 1.11 * 0.85 );
                k6 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.15f ) * 1.12 * 0.85 );
                k7 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.18f ) * 1.15 * 0.85 );
                k8 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.16f ) * 1.14 * 0.85 );
                k9 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.07f ) * 1.12 * 0.85 );
                k10 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.03f ) * 1.07 * 0.85 );
                k11 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.02f ) * 1.08 * 0.85 );
                k12 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.08f ) * 1.07 * 0.85 );
            }

            // Longitudes above 100 up to 150 use those monthly factors times 0.65; longitude
            // exactly 100 belongs to the box above, and only when latitude ≤ 27.
            if ( lon > 100 && lon <= 150 ) {
                k1 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.11f ) * 1.07 * 0.65 );
                k2 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.13f ) * 1.07 * 0.65 );
                k3 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.04f ) * 1.08 * 0.65 );
                k4 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.01f ) * 1.09 * 0.65 );
                k5 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.06f ) * 1.11 * 0.65 );
                k6 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.15f ) * 1.12 * 0.65 );
                k7 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.18f ) * 1.15 * 0.65 );
                k8 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.16f ) * 1.14 * 0.65 );
                k9 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.07f ) * 1.12 * 0.65 );
                k10 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.03f ) * 1.07 * 0.65 );
                k11 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.02f ) * 1.08 * 0.65 );
                k12 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.08f ) * 1.07 * 0.65 );
            }

            // Latitude 20 to 25 and longitude 5 to 29: a flat 1.07 on every month.
            if ( lat >= 20 && lat < 25 && lon >= 5 && lon <= 29 ) {
                k1 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.11f ) * 1.07 );
                k2 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.13f ) * 1.07 );
                k3 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.04f ) * 1.07 );
                k4 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.01f ) * 1.07 );
                k5 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.06f ) * 1.07 );
                k6 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.15f ) * 1.07 );
                k7 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.18f ) * 1.07 );
                k8 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.16f ) * 1.07 );
                k9 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.07f ) * 1.07 );
                k10 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * 0.03f ) * 1.07 );
                k11 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.02f ) * 1.07 );
                k12 = ( float ) ( ( 1 - ( 30 - lat ) / 10 * -0.08f ) * 1.07 );
            }
        }

        // The ramp falls from 1 at 30 degrees: at 35, k1 = 1 − 0.5 × 0.15 = 0.925 and k11 = 1 −
        // 0.5 × 0.25 = 0.875.
        if ( lat >= 30 && lat < 40 ) {
            k1 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.15f );
            k2 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.17f );
            k3 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.21f );
            k4 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.21f );
            k5 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.17f );
            k6 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.10f );
            k7 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.05f );
            k8 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.05f );
            k9 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.05f );
            k10 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.20f );
            k11 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.25f );
            k12 = ( float ) ( 1 - ( lat - 30 ) / 10 * 0.21f );

            // Box −125 to −100 with month-specific factors from 1.07 to 1.13.
            if ( lon >= -125 && lon <= -100 ) {
                k1 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.15f ) * 1.07 );
                k2 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.17f ) * 1.07 );
                k3 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 1.08 );
                k4 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 1.08 );
                k5 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.17f ) * 1.09 );
                k6 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.10f ) * 1.11 );
                k7 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 1.13 );
                k8 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 1.12 );
                k9 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 1.09 );
                k10 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.20f ) * 1.08 );
                k11 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.25f ) * 1.08 );
                k12 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 1.07 );
            }

            // Applies only up to latitude 35 for longitudes above 100 up to 150: every month times
            // 0.65.
            if ( lat >= 30 && lat <= 35 && lon > 100 && lon <= 150 ) {
                k1 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.15f ) * 0.65 );
                k2 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.17f ) * 0.65 );
                k3 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 0.65 );
                k4 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 0.65 );
                k5 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.17f ) * 0.65 );
                k6 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.10f ) * 0.65 );
                k7 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 0.65 );
                k8 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 0.65 );
                k9 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.05f ) * 0.65 );
                k10 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.20f ) * 0.65 );
                k11 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.25f ) * 0.65 );
                k12 = ( float ) ( ( 1 - ( lat - 30 ) / 10 * 0.21f ) * 0.65 );
            }
        }

        // At latitude 45, k1 = (1 − 0.5 × 0.17) × 0.85 = 0.915 × 0.85 ≈ 0.778; at 40 it is 0.85,
        // matching the band below at its upper edge.
        if ( lat >= 40 && lat < 50 ) {
            k1 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.17f ) * 0.85f;
            k2 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.15f ) * 0.83f;
            k3 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.22f ) * 0.79f;
            k4 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.24f ) * 0.79f;
            k5 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.19f ) * 0.83f;
            k6 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.22f ) * 0.90f;
            k7 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.21f ) * 0.95f;
            k8 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.17f ) * 0.95f;
            k9 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.24f ) * 0.95f;
            k10 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.29f ) * 0.80f;
            k11 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.33f ) * 0.75f;
            k12 = ( float ) ( 1 - ( lat - 40 ) / 10 * 0.21f ) * 0.79f;

            // The box at latitude 42 to 48 and longitude 95 to 110 raises the band values by 1.09
            // to 1.16 per month.
            if ( lat >= 42 && lat < 48 && lon >= 95 && lon <= 110 ) {
                k1 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.17f ) * 0.85f * 1.09 );
                k2 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.15f ) * 0.83f * 1.10 );
                k3 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.22f ) * 0.79f * 1.12 );
                k4 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.24f ) * 0.79f * 1.12 );
                k5 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.19f ) * 0.83f * 1.13 );
                k6 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.22f ) * 0.90f * 1.14 );
                k7 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.21f ) * 0.95f * 1.16 );
                k8 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.17f ) * 0.95f * 1.13 );
                k9 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.24f ) * 0.95f * 1.12 );
                k10 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.29f ) * 0.80f * 1.11 );
                k11 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.33f ) * 0.75f * 1.10 );
                k12 = ( float ) ( ( 1 - ( lat - 40 ) / 10 * 0.21f ) * 0.79f * 1.09 );
            }
        }

        // north half
        if ( lat >= 50 && lat < 60 ) {
            // One more base multiplier per month; negative slopes make the spring months rise with
            // latitude, so k4 at 55 = (1 + 0.5 × 0.14) × 0.79 × 0.76 ≈ 0.642.
            k1 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.30f ) * 0.85f * 0.83f;
            k2 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.09f ) * 0.83f * 0.85f;
            k3 = ( float ) ( 1 - ( lat - 50 ) / 10 * -0.02f ) * 0.79f * 0.78f;
            k4 = ( float ) ( 1 - ( lat - 50 ) / 10 * -0.14f ) * 0.79f * 0.76f;
            k5 = ( float ) ( 1 - ( lat - 50 ) / 10 * -0.08f ) * 0.83f * 0.81f;
            k6 = ( float ) ( 1 - ( lat - 50 ) / 10 * -0.02f ) * 0.90f * 0.78f;
            k7 = ( float ) ( 1f - ( lat - 50 ) / 10 * 0.00f ) * 0.95f * 0.79f;
            k8 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.04f ) * 0.95f * 0.83f;
            k9 = ( float ) ( 1 - ( lat - 50 ) / 10 * -0.02f ) * 0.95f * 0.76f;
            k10 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.10f ) * 0.80f * 0.71000004f;
            k11 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.03f ) * 0.75f * 0.66999996f;
            k12 = ( float ) ( 1 - ( lat - 50 ) / 10 * 0.36f ) * 0.79f * 0.79f;
        }

        // A slope of 1.00 for January and December drives those ramps to 0 at 70 degrees.
        if ( lat >= 60 && lat < 70 ) {
            k1 = ( float ) ( 1 - ( lat - 60 ) / 10 * 1.00f ) * 0.85f * 0.83f * 0.7f;
            k2 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.33f ) * 0.83f * 0.85f * 0.90999997f;
            k3 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.20f ) * 0.79f * 0.78f * 1.02f;
            k4 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.14f ) * 0.79f * 0.76f * 1.14f;
            k5 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.15f ) * 0.83f * 0.81f * 1.08f;
            k6 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.10f ) * 0.90f * 0.78f * 1.02f;
            k7 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.13f ) * 0.95f * 0.79f * 1.00f;
            k8 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.13f ) * 0.95f * 0.83f * 0.96f;
            k9 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.07f ) * 0.95f * 0.76f * 1.02f;
            k10 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.06f ) * 0.80f * 0.71000004f * 0.90f;
            k11 = ( float ) ( 1 - ( lat - 60 ) / 10 * 0.31f ) * 0.75f * 0.66999996f * 0.97f;
            k12 = ( float ) ( 1 - ( lat - 60 ) / 10 * 1.00f ) * 0.79f * 0.79f * 0.64f;
        }
        // From 70 degrees, January and December are multiplied by 0F, so they add nothing to the
        // optimal estimate.
        if ( lat >= 70 ) {
            k1 = ( float ) ( 1 - ( lat - 70 ) / 10 * 1.00f ) * 0.85f * 0.83f * 0.7f * 0F;
            k2 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.11f ) * 0.83f * 0.85f * 0.90999997f * 0.66999996f;
            k3 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.30f ) * 0.79f * 0.78f * 1.02f * 0.80f;
            k4 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.26f ) * 0.79f * 0.76f * 1.14f * 0.86f;
            k5 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.14f ) * 0.83f * 0.81f * 1.08f * 0.85f;
            k6 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0F ) * 0.90f * 0.78f * 1.02f * 0.90f;
            k7 = ( float ) ( 1 - ( lat - 70 ) / 10 * -0.05f ) * 0.95f * 0.79f * 1.00f * 0.87f;
            k8 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.02f ) * 0.95f * 0.83f * 0.96f * 0.87f;
            k9 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.10f ) * 0.95f * 0.76f * 1.02f * 0.93f;
            k10 = ( float ) ( 1 - ( lat - 70 ) / 10 * 0.29f ) * 0.80f * 0.71000004f * 0.90f * 0.94f;
            k11 = ( float ) ( 1 - ( lat - 70 ) / 10 * 1.00f ) * 0.75f * 0.66999996f * 0.97f * 0.69f;
            k12 = ( float ) ( 1 - ( lat - 70 ) / 10 * 1.00f ) * 0.79f * 0.79f * 0.64f * 0F;
        }

        // optimal daily module irradiation for each month
        jan_fin_module = jan * 0.53f * 1.30f * k1;
        // Each month = daily mean module irradiation × a monthly factor from 0.53 to 0.61 × 1.30 ×
        // the coefficient, all in float.
        feb_fin_module = feb * 0.54f * 1.30f * k2;
        mar_fin_module = mar * 0.58f * 1.30f * k3;
        apr_fin_module = apr * 0.58f * 1.30f * k4;
        may_fin_module = may * 0.59f * 1.30f * k5;
        jun_fin_module = jun * 0.60f * 1.30f * k6;
        jul_fin_module = jul * 0.61f * 1.30f * k7;
        aug_fin_module = aug * 0.59f * 1.30f * k8;
        sep_fin_module = sep * 0.55f * 1.30f * k9;
        oct_fin_module = oct * 0.56f * 1.30f * k10;
        nov_fin_module = nov * 0.55f * 1.30f * k11;
        dec_fin_module = dec * 0.53f * 1.30f * k12;

        // Yearly optimal figure: the daily values times the month lengths, summed, for the ratio
        // with annual_energy_double below.
        float annual_energy_modulearea = jan_fin_module * jan_dayz + feb_fin_module * feb_dayz + mar_fin_module * mar_dayz + apr_fin_module * apr_dayz +
                may_fin_module * may_dayz + jun_fin_module * jun_dayz + jul_fin_module * jul_dayz + aug_fin_module * aug_dayz + sep_fin_module * sep_dayz +
                oct_fin_module * oct_dayz + nov_fin_module * nov_dayz + dec_fin_module * dec_dayz;

        // Shortfall in percent: a design of 1450 against an optimal of 1500 gives 100 − 96.67 =
        // 3.33. A design above the optimal gives a negative value; an optimal of 0 gives
        // −Infinity, or NaN when both are 0.
        difference_opt_double = 100.0 - ( annual_energy_double / annual_energy_modulearea ) * 100.0;
        difference_opt_string = String.format( Locale.US, "%.0f", difference_opt_double );

        // Colour bands: up to 2 is green with a fixed message, above 2 up to 15 is yellow, above
        // 15 is red; 3.33 shows yellow with "( -3% vs optimal )". NaN matches none and leaves the
        // layout defaults.
        if ( difference_opt_double <= 2.0 ) {
            optimal_color.setBackgroundResource( R.drawable.ic_circle_information_opt_green );
            comparison_tv.setText( "Within optimal limits" );
        }
        if ( difference_opt_double > 2.0 && difference_opt_double <= 15.0 ) {
            optimal_color.setBackgroundResource( R.drawable.ic_circle_information_opt_yellow );
            comparison_tv.setText( "( -" + difference_opt_string + "% vs optimal )" );
        }
        if ( difference_opt_double > 15.0 ) {
            optimal_color.setBackgroundResource( R.drawable.ic_circle_information_opt_red );
            comparison_tv.setText( "( -" + difference_opt_string + "% vs optimal )" );
        }

        // Stored with five decimals, more precise than the whole-number text on screen.
        String difference_optimal_string = String.format( Locale.US, "%.5f", difference_opt_double );

        // A separate editor from the one used for the monthly values, committed by its own apply.
        SharedPreferences sharedPreferences8 = PreferenceManager.getDefaultSharedPreferences( getActivity() );
        SharedPreferences.Editor editor8 = sharedPreferences8.edit();
        editor8.putString( "difference_optimal", difference_optimal_string );
        editor8.apply();

    }

    // checks the network (or locale) country code to decide whether the survey is shown
    private Boolean getCountry() {
        // Needs an attached activity; the operator network's two-letter ISO country code is tried
        // first.
        TelephonyManager manager = ( TelephonyManager ) getActivity().getSystemService( Context.TELEPHONY_SERVICE );
        String countryCodeValue = manager.getNetworkCountryIso();
        // When the network code is empty, the country of the configuration locale is used instead
        // and also kept in the locale field.
        if ( countryCodeValue.isEmpty() ) {
            Resources res = getActivity().getApplicationContext().getResources();
            Configuration conf = res.getConfiguration();
            locale = conf.locale.getCountry();
            countryCodeValue = locale;
        }
        // Accepts only "us" and "US", covering both the lowercase network form and the uppercase
        // locale form; the boxed result is unboxed at the call site.
        if ( countryCodeValue.equals( "us" ) || countryCodeValue.equals( "US" ) ) {
            return true;
        } else {
            return false;
        }
    }

    // class for formatting chart x values with the given labels (e.g. Jan, Feb, Mar etc.)
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        /**
         * Labels indexed by x position, held by reference.
         */
        private String[] mValues;

        public MyXAxisValueFormatter( String[] values ) {
            this.mValues = values;
        }

        /**
         * Casts the float position to int, truncating toward zero, and returns that label, so 3.0
         * gives "Mar" on the bar chart and 4.0 gives "15" on the line chart. Positions must stay
         * within 0 to length − 1, otherwise the array access throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public String getFormattedValue( float value, AxisBase axis ) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[ ( int ) value];
        }
    }

}
