/*
 * Checks the two detail screens that read their figures from default shared preferences. One is
 * the annual energy screen, with monthly values, weather icons, a bar chart and a note on the
 * optimal position. The other is the panel area screen, which turns roof area, efficiency and
 * installed power into panel counts and sizes in metric or imperial units. Each test writes the
 * preferences first and only then creates the activity.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailScreensTest {

    private static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    /**
     * Default preferences of the test application, the store the screens read.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static int weather(Activity activity, int id) {
        // The resource the background drawable was created from, so icons can be compared as
        // R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void annualEnergyShowsTheSavedMonthsWithTheirWeatherAndTheOptimalNote() {
        String[] energy = {"210", "260", "380", "450", "520", "560", "600", "580", "450", "350", "240", "190"};
        String[] irradiance = {"1.5", "2.2", "3.0", "4.0", "5.0", "6.0", "6.5", "6.0", "4.5", "3.2", "0.4", "1.0"};
        SharedPreferences.Editor editor = prefs().edit();
        // Each month gets its energy under "<month>_module_saved" and the value that picks its
        // weather icon under "<month>_module".
        for (int i = 0; i < 12; i++) {
            editor.putString(MONTHS[i] + "_module_saved", energy[i]).putString(MONTHS[i] + "_module", irradiance[i]);
        }
        // commit writes synchronously, so the values are in place before the activity is created
        // below.
        editor.putString("edinica_merka", "kilo").putString("godisen_unit", "mega")
                .putString("annual_energy", "4.79").putString("difference_optimal", "7.25").commit();

        Results_Annual_energy activity = Robolectric.setupActivity(Results_Annual_energy.class);
        assertEquals("4.79", text(activity, R.id.production_big));
        // The "mega" unit becomes the MWh label on the big total.
        assertEquals("MWh", text(activity, R.id.big_unit));
        assertEquals("380", text(activity, R.id.mar_value));
        // The screen finds the extremes itself: July at 600 is the largest of the twelve values
        // and December at 190 the smallest.
        assertEquals("July", text(activity, R.id.max_generation));
        assertEquals("600", text(activity, R.id.max_value));
        assertEquals("December", text(activity, R.id.min_generation));
        assertEquals("190", text(activity, R.id.min_value));
        // The 7.25 difference is shown to one decimal as 7.3, and the note gets the yellow light.
        assertEquals("You can gain 7.3 % more electricity with optimal panel position. Check the Optimizer",
                text(activity, R.id.notification_optimal));
        assertEquals(R.drawable.ic_circle_information_opt_yellow, weather(activity, R.id.difference_opt));
        // The icons follow the monthly value: 1.5 two clouds, 2.2 one cloud, 3.0 sunny with
        // overcast, 4.0 sunny, and November's 0.4 the clear night icon.
        assertEquals(R.drawable.ic_wi_two_clouds, weather(activity, R.id.jan_weather));
        assertEquals(R.drawable.ic_wi_cloud, weather(activity, R.id.feb_weather));
        assertEquals(R.drawable.ic_wi_day_sunny_overcast, weather(activity, R.id.mar_weather));
        assertEquals(R.drawable.ic_wi_sunny, weather(activity, R.id.apr_weather));
        assertEquals(R.drawable.ic_wi_night_clear, weather(activity, R.id.nov_weather));
        BarChart chart = activity.findViewById(R.id.barchart);
        // One bar per month, the tallest at 600. The dataset label says kWh even though the big
        // total is shown in MWh.
        assertEquals(12, chart.getData().getEntryCount());
        assertEquals(600f, chart.getYMax(), 1e-3);
        assertEquals("Monthly generation in kWh", chart.getData().getDataSets().get(0).getLabel());
    }

    @Test
    public void annualEnergyWithAMissingValueShowsTheToast() {
        // With only the total saved and no monthly values, the screen shows a toast and leaves the
        // chart without data.
        prefs().edit().putString("annual_energy", "4.79").commit();
        Results_Annual_energy activity = Robolectric.setupActivity(Results_Annual_energy.class);
        assertEquals("Please click the START button from the Configuration.", ShadowToast.getTextOfLatestToast());
        assertNull(((BarChart) activity.findViewById(R.id.barchart)).getData());
    }

    @Test
    public void panelAreaInMetricAndImperial() {
        prefs().edit().putString("roof_area_transfered", "20").putString("panel_eff_transfered", "20")
                .putString("installed_p_transfered", "4").commit();
        Results_Panel_area metric = Robolectric.setupActivity(Results_Panel_area.class);
        assertEquals("Total panel area with panel efficiency of 20%.", text(metric, R.id.notification_panel_area_tv));
        assertEquals("20.0", text(metric, R.id.total_area_tv));
        assertEquals("m2", text(metric, R.id.total_area_unit_tv));
        // The counts round up: 4 kW over 325 W panels is 12.3, shown as 13, and over 390 W panels
        // 10.3, shown as 11.
        assertEquals("325 W", text(metric, R.id.power1_value));
        assertEquals("13 panels", text(metric, R.id.opt1_panels_tv));
        assertEquals("390 W", text(metric, R.id.power2_value));
        assertEquals("11 panels", text(metric, R.id.opt2_panels_tv));
        assertEquals("99 cm x 165 cm", text(metric, R.id.dim1_value));

        prefs().edit().putString("key_measure_units", "Imperial").commit();
        Results_Panel_area imperial = Robolectric.setupActivity(Results_Panel_area.class);
        // Imperial shows the 20 m2 area as 216 ft2 with no decimals, and the 99 by 165 cm panel as
        // 39 by 65 inches.
        assertEquals("216", text(imperial, R.id.total_area_tv));
        assertEquals("ft2", text(imperial, R.id.total_area_unit_tv));
        assertEquals("39 in x 65 in", text(imperial, R.id.dim1_value));
    }

    @Test
    public void panelAreaWithoutSavedDesignUsesTheDefaultAndLargeUnits() {
        Results_Panel_area defaults = Robolectric.setupActivity(Results_Panel_area.class);
        // Without saved values the screen falls back to 18 percent efficiency and a 16.7 m2 area.
        assertEquals("Total panel area with panel efficiency of 18%.", text(defaults, R.id.notification_panel_area_tv));
        assertEquals("16.7", text(defaults, R.id.total_area_tv));

        prefs().edit().putString("roof_area_transfered", "2000").putString("panel_eff_transfered", "18")
                .putString("installed_p_transfered", "360").commit();
        Results_Panel_area large = Robolectric.setupActivity(Results_Panel_area.class);
        // 2000 m2 switches to hectares: 2000 / 10000 = 0.20 ha, shown with two decimals.
        assertEquals("0.20", text(large, R.id.total_area_tv));
        assertEquals("ha", text(large, R.id.total_area_unit_tv));
    }
}
