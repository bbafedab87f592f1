/*
 * Checks the results fragment, hosted on a bare Get_Premium_Activity. It takes a design from its
 * arguments, else from values saved in preferences (read through MainWindowTest.prefs), else from
 * built-in defaults. It shows annual energy, capacity factor and roof area. Figures given as
 * arguments are also written back to preferences for the panel area screen, and the result cards
 * and the partner button start other activities through the host.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.MainWindowTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsPageTest {

    static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    /**
     * Kept so a test can read, through the host, which activity the page started.
     */
    private AppCompatActivity host;

    /** Shows the results page, with the given arguments if any, and returns its view. */
    private View show(Bundle arguments) {
        host = Robolectric.setupActivity(Get_Premium_Activity.class);
        FragmentResults results = new FragmentResults();
        results.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so getView is not null on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, results).commitNow();
        return results.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultDesignInMetricAndImperial() {
        View page = show(null);
        // With nothing saved and no arguments, the defaults give 4220 kWh, a capacity factor of
        // 16.06 and a 16.7 m2 area.
        assertEquals("4220", text(page, R.id.annual_en));
        assertEquals("kWh", text(page, R.id.annual_en_unit));
        assertEquals("16.06", text(page, R.id.capacity_factor));
        assertEquals("16.7", text(page, R.id.roof_area));
        assertEquals("m2", text(page, R.id.roof_area_unit));

        prefs().edit().putString("key_measure_units", "Imperial").commit();
        page = show(null);
        // In imperial, 16.7 m2 is shown rounded to 180 ft2 (16.7 × 10.76 ≈ 179.7).
        assertEquals("180", text(page, R.id.roof_area));
        assertEquals("ft2", text(page, R.id.roof_area_unit));
    }

    @Test
    public void savedDesignIsUsedWhenComplete() {
        android.content.SharedPreferences.Editor editor = prefs().edit();
        // The saved design uses its own "_saved" key names, which differ from the argument keys
        // used further down.
        for (String m : MONTHS) editor.putString(m + "_module", "4.0");
        editor.putString("annual_energy_dd", "1500").putString("module_p_saved", "10").putString("module_e_saved", "20")
                .putString("inverter_e_saved", "96").putString("deg_rate_saved", "0.5")
                .putString("inst_cost_saved", "1000").putString("bill_cost_saved", "50").commit();
        View page = show(null);
        // The total appears as 14.4 MWh. The roof area of 50.0 matches 10 kW at 20 percent
        // efficiency, 10 / 0.2.
        assertEquals("14.4", text(page, R.id.annual_en));
        assertEquals("MWh", text(page, R.id.annual_en_unit));
        assertEquals("50.0", text(page, R.id.roof_area));
    }

    @Test
    public void argumentsFromADesignAreUsedAndHandedOn() {
        Bundle design = new Bundle();
        for (String m : MONTHS) design.putString(m + "_module", "4.0");
        design.putString("annual_energy", "1200");
        design.putString("module_power", "100");
        design.putString("module_eff", "20");
        design.putString("inverter_efficiency", "100");
        design.putString("degradation_rate", "0.5");
        design.putString("installation_cost", "900");
        design.putString("bill_cost", "300");
        View page = show(design);
        // The argument design, with 100 kW at 20 percent, gives a 500 m2 roof area (100 / 0.2).
        assertEquals("120", text(page, R.id.annual_en));
        assertEquals("MWh", text(page, R.id.annual_en_unit));
        assertEquals("500", text(page, R.id.roof_area));
        // Handed on under the keys that Results_Panel_area reads in ResultDetailScreensTest.
        assertEquals("500.0", prefs().getString("roof_area_transfered", null));
        assertEquals("20", prefs().getString("panel_eff_transfered", null));
    }

    @Test
    public void cardsOpenThePremiumPageAndThePartnerButtonIsForTheUsOnly() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("us");
        View page = show(null);
        // Each card, the PDF button and the chart open the premium page, and each click's intent
        // is taken off the host's queue in turn.
        for (int id : new int[]{R.id.card_an_energy, R.id.card_panel_area, R.id.card_payback, R.id.pdf_create, R.id.barchart2}) {
            page.findViewById(id).performClick();
            assertEquals(Get_Premium_Activity.class.getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
        // On a US network the partner block is shown, and its button opens Solterian_Activity.
        assertEquals(View.VISIBLE, page.findViewById(R.id.solterian_layout).getVisibility());
        page.findViewById(R.id.btn_solterian).performClick();
        assertEquals(Solterian_Activity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        shadowOf(telephony).setNetworkCountryIso("de");
        // The country is changed before show, so the new fragment is built with it.
        assertEquals(View.GONE, show(null).findViewById(R.id.solterian_layout).getVisibility());
    }
}
