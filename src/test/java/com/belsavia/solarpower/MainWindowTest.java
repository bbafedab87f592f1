/*
 * End-to-end Robolectric tests of the main window. open() starts Maps_Drawer_Activity and drains
 * the main looper. tap() sends a down/up pair to the map fragment's view at the point for a
 * latitude and longitude. Results are read back from the default shared preferences (lat_saved,
 * lon_saved, the twelve "<month>_saved" values, total_irradiance and difference_optimal) and from
 * the chart and text views. Location permission must be granted before open() for taps to count;
 * without it the window asks for it. Results arrive later, so tests wait with Ui.waitUntil.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.Ui.text;
import static com.belsavia.solarpower.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * The same default preferences the app writes, reached through the application context.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Granted on the shadow application, so permission checks in the activity see them; it must
     * run before open().
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Idling runs the posted fragment commits so the pager's pages exist before page() looks them
     * up.
     */
    static Maps_Drawer_Activity open() {
        Maps_Drawer_Activity activity = Robolectric.setupActivity(Maps_Drawer_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Uses the tag FragmentPagerAdapter gives position n; returns null if that page has not been
     * created.
     */
    static Fragment page(Maps_Drawer_Activity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * The map is a child fragment with id map inside page 0, so page 0 must exist or this throws.
     */
    static View map(Maps_Drawer_Activity activity) {
        return page(activity, 0).getChildFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** Taps the map where the plain whole-world map shows the given point. */
    static void tap(Maps_Drawer_Activity activity, double lat, double lon) {
        View map = map(activity);
        // The plain whole-world map is spread evenly over the view. For a 360 by 180 view,
        // latitude 45 and longitude 90 give x = (90 + 180) / 360 * 360 = 270 and y = (90 - 45) /
        // 180 * 180 = 45.
        float x = (float) ((lon + 180) / 360 * map.getWidth());
        float y = (float) ((90 - lat) / 180 * map.getHeight());
        // Both events share one time, giving a press of zero length that reads as a tap, not a
        // long press.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Looked up across the whole window, so whichever page holds linechart supplies the chart.
     */
    static LineChart chart(Maps_Drawer_Activity activity) {
        return activity.findViewById(R.id.linechart);
    }

    @Test
    public void splashOpensTheMainWindow() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals(R.id.splash_text, splash.findViewById(R.id.splash_text).getId());
        waitUntil(splash::isFinishing, 5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Maps_Drawer_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mapTapComputesAndSavesTheYearAtThatPoint() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        assertTrue(map(activity).getWidth() > 0);
        tap(activity, 45, 90);
        tap(activity, -30, -60); // ignored while the first one runs
        // The chart has no data until the computation for the tapped point ends.
        waitUntil(() -> chart(activity).getData() != null, 30);
        SharedPreferences sp = prefs();
        // Coordinates are stored as strings with three decimals, so 45 becomes "45.000".
        assertEquals("45.000", sp.getString("lat_saved", null));
        assertEquals("90.000", sp.getString("lon_saved", null));
        assertEquals("45.000", text(activity, R.id.lat));
        assertEquals(12, chart(activity).getData().getEntryCount());
        assertEquals(sp.getString("total_irradiance", null), text(activity, R.id.solar));
        float jun = Float.parseFloat(sp.getString("jun_saved", null));
        float dec = Float.parseFloat(sp.getString("dec_saved", null));
        // The message shows both values if the check fails; in the north, June far exceeds
        // December.
        assertTrue(jun + " " + dec, jun > 2 * dec);
        // Entries are zero-based, so index 5 is June.
        assertEquals(jun, chart(activity).getData().getEntries().get(5).getY(), 0.01f);
        assertEquals(5.36f, jun, 0.05f); // clear-sky beam 1.353 * 0.7^(air mass^0.678); 5.73 with (0.7^air mass)^0.678
    }

    @Test
    public void monthlyValuesJoinAcrossTheFiftiethParallel() {
        // the location factors of the 40..50 and the 50..60 band meet at 50
        grantLocation();
        Maps_Drawer_Activity activity = open();
        String[] months = ResultsPageTest.MONTHS;
        float[] south = new float[12];
        tap(activity, 49.99, 10);
        waitUntil(() -> chart(activity).getData() != null, 30);
        // The values just south of 50 are kept before the second tap overwrites them.
        for (int i = 0; i < 12; i++) south[i] = Float.parseFloat(prefs().getString(months[i] + "_saved", null));
        Object first = chart(activity).getData();
        tap(activity, 50.01, 10);
        // The first data is already non-null, so the wait compares by identity: a new data object
        // means the second tap's result is drawn.
        waitUntil(() -> chart(activity).getData() != first, 30);
        assertEquals("50.010", prefs().getString("lat_saved", null));
        for (int i = 0; i < 12; i++) {
            assertEquals(months[i], south[i], Float.parseFloat(prefs().getString(months[i] + "_saved", null)), 0.03f);
        }
    }

    @Test
    public void leavingDuringTheComputationStillSavesIt() {
        grantLocation();
        org.robolectric.android.controller.ActivityController<Maps_Drawer_Activity> controller =
                Robolectric.buildActivity(Maps_Drawer_Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get(), 45, 90);
        // The activity is torn down while the computation still runs. Robolectric starts each test
        // with empty preferences, so a later non-null total can only come from this tap.
        controller.pause().stop().destroy();
        // the year computed for the tapped point is still saved with it
        waitUntil(() -> prefs().getString("total_irradiance", null) != null, 30);
    }

    @Test
    public void ownLocationTapComputesAndSavesTheDeviceLocation() {
        grantLocation();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.87);
        here.setLongitude(151.21);
        // An enabled GPS provider with a last-known fix lets the window find the device's location
        // at startup.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Maps_Drawer_Activity activity = open();
        tap(activity, -33.87, 151.21);
        waitUntil(() -> chart(activity).getData() != null, 30);
        SharedPreferences sp = prefs();
        // The device location is stored under its own keys as well as the marked location keys.
        assertEquals("-33.870", sp.getString("my_latitude", null));
        assertEquals("151.210", sp.getString("my_longitude", null));
        assertEquals("-33.870", sp.getString("lat_saved", null));
        assertEquals("151.210", text(activity, R.id.lon));
        float jun = Float.parseFloat(sp.getString("jun_saved", null));
        float dec = Float.parseFloat(sp.getString("dec_saved", null));
        assertTrue(jun + " " + dec, dec > jun); // southern summer
        assertEquals(sp.getString("total_irradiance", null), text(activity, R.id.solar));
    }

    @Test
    public void reopeningShowsTheSavedLocationAndChart() {
        grantLocation();
        SharedPreferences.Editor editor = prefs().edit().putString("lat_saved", "41.990").putString("lon_saved", "21.430")
                .putString("total_irradiance", "1520.40");
        String[] months = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
        // i % 6 gives 1.5 through 6.5 twice over the year (May and November are 6.5), so the
        // chart's maximum is 6.5.
        for (int i = 0; i < 12; i++) editor.putString(months[i] + "_saved", String.valueOf(1.5f + i % 6));
        editor.commit();
        Maps_Drawer_Activity activity = open();
        assertEquals("41.990", text(activity, R.id.lat));
        assertEquals("21.430", text(activity, R.id.lon));
        assertEquals("1520.40", text(activity, R.id.solar));
        assertEquals(12, chart(activity).getData().getEntryCount());
        assertEquals(6.5f, chart(activity).getYMax(), 1e-6f);
    }

    @Test
    public void withoutLocationPermissionItAsksAndTheChartSaysSo() {
        // No permission is granted here, so opening the window triggers the request.
        Maps_Drawer_Activity activity = open();
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(chart(activity).getData());
        // Drawing on an offscreen bitmap lets the shadow canvas record the text the empty chart
        // paints; the first text drawn is its message.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));
        chart(activity).draw(canvas);
        assertEquals("Please restart the app and allow the location permission",
                ((org.robolectric.shadows.ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(canvas)).getDrawnTextEvent(0).text);
        tap(activity, 45, 90); // the map takes no taps without the permission
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is saved, since the tap is not taken.
        assertNull(prefs().getString("lat_saved", null));
    }

    @Test
    public void mapButtonsOpenThePremiumPage() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        // getNextStartedActivity takes each intent off the recorded list, so each pass sees the
        // intent from its own click.
        for (int id : new int[]{R.id.btn_maptype, R.id.btn_facing, R.id.btn_search}) {
            activity.findViewById(id).performClick();
            assertEquals(Get_Premium_Activity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Get_Premium_Activity premium = Robolectric.setupActivity(Get_Premium_Activity.class);
        assertEquals(premium.getString(R.string.premium_text),
                ((android.widget.TextView) ((android.view.ViewGroup) premium.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void simulateShowsTheResultsForTheMarkedLocation() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        // Read before any tap, from the results page the pager created at startup.
        String atZero = prefs().getString("difference_optimal", null); // the results page made beside the map
        assertNotNull(atZero);
        tap(activity, 60, 10);
        waitUntil(() -> chart(activity).getData() != null, 30);
        activity.findViewById(R.id.simulate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clicking Simulate, the pager must be on the results page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        String at60 = prefs().getString("difference_optimal", null);
        // A changed value shows the results page was built again for the new location.
        assertTrue(atZero + " " + at60, !atZero.equals(at60));
        // A negative value, or one up to 2, reads as within limits; otherwise the value is rounded
        // to a whole number, so "7.4" shows as "( -7% vs optimal )".
        assertEquals(at60.startsWith("-") || Double.parseDouble(at60) <= 2 ? "Within optimal limits"
                        : "( -" + String.format(java.util.Locale.US, "%.0f", Double.parseDouble(at60)) + "% vs optimal )",
                ((android.widget.TextView) page(activity, 1).getView().findViewById(R.id.comparison_optimal)).getText().toString());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        com.google.android.material.navigation.NavigationView nav = activity.findViewById(R.id.nav_view);
        // Each of the ten pairs matches one branch of onNavigationItemSelected.
        Object[][] items = {{R.id.nav_optimization, OptimizationActivity.class}, {R.id.nav_monthly_tilt, MonthlyTilt.class},
                {R.id.nav_sun_position, SunPosition.class}, {R.id.nav_compass, Compass_Activity.class},
                {R.id.nav_tilt, Tilt_Activity.class}, {R.id.nav_energysage, EnergySage_Activity.class},
                {R.id.nav_help, HelpActivity.class}, {R.id.nav_help_configuration, Help_Configuration.class},
                {R.id.nav_feedback, Feedback_Activity.class}, {R.id.nav_settings, SettingsActivity.class}};
        for (Object[] item : items) {
            // performIdentifierAction runs the activity's item listener as a drawer tap would.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsChangeKeepScreenOnAndTheUnits() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        // Not kept on at first, since key_screen_on starts unset.
        assertTrue(!HelpScreensTest.keepsScreenOn(activity));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // "Metric" is the value shown before any choice is made.
        assertEquals("Metric", ((androidx.preference.ListPreference) fragment.findPreference("key_measure_units")).getValue());
        // Clicking the preference toggles and saves it; the main window's listener then sets the
        // flag on the window that is already open.
        fragment.findPreference("key_screen_on").performClick();
        assertTrue(prefs().getBoolean("key_screen_on", false));
        assertTrue(HelpScreensTest.keepsScreenOn(activity));
        ((androidx.preference.ListPreference) fragment.findPreference("key_measure_units")).setValue("Imperial");
        assertEquals("Imperial", prefs().getString("key_measure_units", null));
    }
}
