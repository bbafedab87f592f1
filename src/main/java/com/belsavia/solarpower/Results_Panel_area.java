/*
 * Shows the area a set of solar panels covers and, for two fixed panel sizes, the rated watts per
 * panel and how many panels reach a target system power. The inputs come from default
 * SharedPreferences: three strings saved under the "_transfered" keys, replaced by built-in
 * defaults when any of them is missing, plus the keep-screen-on flag and the unit system. All
 * figures are computed once in onCreate. The preference listener later only toggles the
 * keep-screen-on window flag and refreshes the stored fields, so the figures on screen are not
 * redrawn. Each display path picks a unit and a number of decimals from the size of the area.
 */
package com.belsavia.solarpower;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Results_Panel_area extends AppCompatActivity {

    private TextView panel_area_tv, panel_unit_tv, notification_tv, panel_dim_1_tv, panel_dim_2_tv,
            panel_area_dim_1_tv, panel_area_dim_2_tv;
    private TextView option1_panels_tv, option2_panels_tv, option1_power_tv, option2_power_tv;
    private String panelArea_transfer_str, panel_eff_str, module_power_str,panel_dim_1_str, panel_dim_2_str;
    /**
     * roof_area holds square metres. The metric branch overwrites it in place when it rounds or
     * converts to hectares, so read it before the unit branches if the raw value is needed.
     */
    private Double roof_area, module_p_double, option1_power_double, option2_power_double, option1_panels_double, option2_panels_double;
    private Double roof_area_changed_d, efficiency_double;
    private String  option1_power_str, option2_power_str, option1_panels_str, option2_panels_str;
    private String roof_area_string, panel_area_dim_1_str, panel_area_dim_2_str;
    /**
     * Held in a field because SharedPreferences keeps only a weak reference to registered
     * listeners, so a listener held only in a local variable could be collected and stop receiving
     * changes. onDestroy also needs this same instance to unregister it.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private Boolean screenOn = false;
    private String units = "Metric";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_panel_area);

        SharedPreferences getScreen_and_units = PreferenceManager.getDefaultSharedPreferences(this);
        screenOn = getScreen_and_units.getBoolean("key_screen_on",false);
        // Null when no unit has ever been chosen; it is replaced with "Metric" before the unit
        // branch runs.
        units = getScreen_and_units.getString("key_measure_units",null);


        if (!screenOn) {                                        //false by default
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
            {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        // Create listener
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                // Both values are reread on a change to any key, not only on changes to these two.
                screenOn = prefs.getBoolean("key_screen_on",false);
                units =prefs.getString("key_measure_units",null);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("key_screen_on",screenOn);
                editor.apply();

                if (!screenOn) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                else
                    {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

            }
        };

        // Attach listener
        getScreen_and_units.registerOnSharedPreferenceChangeListener(mListener);


        panel_area_tv = findViewById(R.id.total_area_tv);
        panel_unit_tv = findViewById(R.id.total_area_unit_tv);
        notification_tv=findViewById(R.id.notification_panel_area_tv);
        option1_panels_tv=findViewById(R.id.opt1_panels_tv);
        option2_panels_tv=findViewById(R.id.opt2_panels_tv);
        option1_power_tv=findViewById(R.id.power1_value);
        option2_power_tv=findViewById(R.id.power2_value);
        panel_dim_1_tv=findViewById(R.id.dim1_value);
        panel_dim_2_tv=findViewById(R.id.dim2_value);
        panel_area_dim_1_tv=findViewById(R.id.area1_value);
        panel_area_dim_2_tv=findViewById(R.id.area2_value);


        //transfer areas
        SharedPreferences getValues = PreferenceManager.getDefaultSharedPreferences(this);
        {
            panelArea_transfer_str = getValues.getString("roof_area_transfered", null);
            panel_eff_str = getValues.getString("panel_eff_transfered",null);
            module_power_str = getValues.getString("installed_p_transfered",null);
        }
        // All three values must be present, otherwise all three fall back to the defaults
        // together, so a partial set is never mixed with defaults. Double.parseDouble throws
        // NumberFormatException on a non-numeric string, which would stop onCreate.
        if (panelArea_transfer_str != null && panel_eff_str != null && module_power_str != null) {
            notification_tv.setText("Total panel area with panel efficiency of " + panel_eff_str + "%.");       //default efficiency is 18%
            roof_area = Double.parseDouble(panelArea_transfer_str);
            efficiency_double = Double.parseDouble(panel_eff_str);
            module_p_double = Double.parseDouble(module_power_str);
        }

        else {
            // Defaults are 16.7 m2 of panels, 18% efficiency and a target of 3.0, which the panel
            // count below scales by 1000 to compare with watts.
            roof_area = 16.7;
            efficiency_double = 18.0;
            module_p_double = 3.0;
            notification_tv.setText("Total panel area with panel efficiency of 18%.");

        }

        //Calculate PV system power and no of panels
        option1_power_double = Math.floor(efficiency_double*10*1.63/5)*5;
        option1_power_str= String.valueOf(option1_power_double.intValue());
        option1_power_tv.setText(option1_power_str + " W");

        // Same formula for the 1.96 m2 panel: 18×10×1.96 = 352.8, then /5 = 70.56, floor 70,
        // giving 350 W.
        option2_power_double = Math.floor(efficiency_double*10*1.96/5)*5;
        option2_power_str= String.valueOf(option2_power_double.intValue());
        option2_power_tv.setText(option2_power_str + " W");

        // The target is scaled by 1000 to watts and divided by the watts per panel, rounding up so
        // the panels reach at least the target. For example, 3.0×1000/290 = 10.34 gives 11 panels,
        // and against 350 W, 8.57 gives 9.
        option1_panels_double = Math.ceil(module_p_double*1000/option1_power_double);
        option1_panels_str= String.valueOf(option1_panels_double.intValue());
        option1_panels_tv.setText(option1_panels_str + " panels");


        option2_panels_double = Math.ceil(module_p_double*1000/option2_power_double);
        option2_panels_str= String.valueOf(option2_panels_double.intValue());
        option2_panels_tv.setText(option2_panels_str + " panels");

        if(units ==null){
            units= "Metric";
            }

        // The tiers are separate ifs, not else-ifs, and each rewrites roof_area, so every later
        // test sees the converted value. Rounding up in the second tier can lift 999.x to 1000,
        // which then also matches the hectare test. A hectare result is at most 1, so the last
        // test never matches after the third tier.
        if(units.equals("Metric"))
            {
             // Up to 100 m2 the area shows one decimal, so the default shows "16.7 m2".
             if (roof_area <= 100) {
                    roof_area_string = String.format(Locale.US, "%.1f", roof_area);
                    panel_area_tv.setText(roof_area_string);
                    panel_unit_tv.setText("m2");
            }

            if (roof_area > 100 && roof_area < 1000) {
                // Between 100 and 1000 m2 the area is rounded up to whole square metres, e.g.
                // 250.2 shows as 251.
                roof_area = Math.ceil(roof_area);
                roof_area_string = String.format(Locale.US, "%.0f", roof_area);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("m2");
                 }

             if (roof_area >= 1000 && roof_area <= 10000){
                // 10000 m2 make one hectare, so 2500 m2 shows as 0.25 ha with two decimals. Above
                // 10000 m2 the next tier uses one decimal.
                roof_area=roof_area/10000;
                roof_area_string = String.format(Locale.US, "%.2f", roof_area);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("ha");
                }

             if (roof_area > 10000){
                roof_area=roof_area/10000;
                roof_area_string = String.format(Locale.US,"%.1f", roof_area);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("ha");
                }
             // These labels are fixed text matching the 1.63 and 1.96 m2 areas used in the power
             // formulas, so changing a panel size means changing both.
             panel_dim_1_tv.setText("99 cm x 165 cm");
             panel_area_dim_1_tv.setText("1.63 m2");
             panel_dim_2_tv.setText("99 cm x 198 cm");
             panel_area_dim_2_tv.setText("1.96 m2");

        }
        else
            {
             // Converts square metres to square feet at 10.7639 ft2 per m2, leaving roof_area
             // itself in metres. The default 16.7 m2 becomes 179.757 ft2.
             roof_area_changed_d = roof_area*10.7639;

            if (roof_area_changed_d <= 100) {
                roof_area_string = String.format(Locale.US, "%.1f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("ft2");

            }

            // Between 100 and 1000 ft2 the value is rounded up, so the default shows "180 ft2". As
            // in the metric path, rounding 999.x up to 1000 also lets the next test match.
            if (roof_area_changed_d > 100 && roof_area_changed_d < 1000) {
                roof_area_changed_d = Math.ceil(roof_area_changed_d);
                roof_area_string = String.format(Locale.US, "%.0f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("ft2");

            }

            if (roof_area_changed_d >= 1000 && roof_area_changed_d < 9000){
                // There are 9 ft2 in a square yard, so 4500 ft2 shows as 500 yd2. The result is
                // below 1000, so no later tier matches.
                roof_area_changed_d= roof_area_changed_d/9;
                roof_area_string = String.format(Locale.US, "%.0f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("yd2");
            }


            if (roof_area_changed_d >= 9000 && roof_area_changed_d<1000000){
                // There are 43560 ft2 in an acre, so 87120 ft2 shows as 2.00 acre. The result
                // stays under 23, so the later tiers are skipped.
                roof_area_changed_d=roof_area_changed_d/43560;
                roof_area_string = String.format(Locale.US,"%.2f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("acre");
                }



            // Between one and ten million ft2 the acreage shows one decimal, e.g. 2178000 ft2 is
            // 50.0 acre.
            if (roof_area_changed_d >= 1000000 && roof_area_changed_d<10000000){
                roof_area_changed_d=roof_area_changed_d/43560;
                roof_area_string = String.format(Locale.US, "%.1f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("acre");
            }



            // From ten million ft2 the area is shown in square miles, e.g. 27878400 ft2 is 1.00
            // mi2.
            if (roof_area_changed_d >= 10000000){
                // square feet per square mile
                roof_area_changed_d=roof_area_changed_d/27878400.0;
                roof_area_string = String.format(Locale.US,"%.2f", roof_area_changed_d);
                panel_area_tv.setText(roof_area_string);
                panel_unit_tv.setText("mi2");
            }
            // These areas come from the inch sizes (39×65 = 2535 in2, /144 ≈ 17.6 ft2; 39×77 =
            // 3003 in2 ≈ 20.9 ft2). They are labels only, and the power formulas above still use
            // the m2 areas.
            panel_dim_1_tv.setText("39 in x 65 in");
            panel_area_dim_1_tv.setText("17.6 ft2");
            panel_dim_2_tv.setText("39 in x 77 in");
            panel_area_dim_2_tv.setText("20.9 ft2");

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
