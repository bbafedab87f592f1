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

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Maps_Drawer_Activity open() {
        Maps_Drawer_Activity activity = Robolectric.setupActivity(Maps_Drawer_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment page(Maps_Drawer_Activity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    static View map(Maps_Drawer_Activity activity) {
        return page(activity, 0).getChildFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** Taps the map where the plain whole-world map shows the given point. */
    static void tap(Maps_Drawer_Activity activity, double lat, double lon) {
        View map = map(activity);
        float x = (float) ((lon + 180) / 360 * map.getWidth());
        float y = (float) ((90 - lat) / 180 * map.getHeight());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static LineChart chart(Maps_Drawer_Activity activity) {
        return activity.findViewById(R.id.linechart);
    }

    @Test
    public void splashOpensTheMainWindow() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals(R.id.splash_text, splash.findViewById(R.id.splash_text).getId());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Maps_Drawer_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mapTapComputesAndSavesTheYearAtThatPoint() {
        grantLocation();
        Maps_Drawer_Activity activity = open();
        assertTrue(map(activity).getWidth() > 0);
        tap(activity, 45, 90);
        tap(activity, -30, -60); // ignored while the first one runs
        waitUntil(() -> chart(activity).getData() != null, 30);
        SharedPreferences sp = prefs();
        assertEquals("45.000", sp.getString("lat_saved", null));
        assertEquals("90.000", sp.getString("lon_saved", null));
        assertEquals("45.000", text(activity, R.id.lat));
        assertEquals(12, chart(activity).getData().getEntryCount());
        assertEquals(sp.getString("total_irradiance", null), text(activity, R.id.solar));
        float jun = Float.parseFloat(sp.getString("jun_saved", null));
        float dec = Float.parseFloat(sp.getString("dec_saved", null));
        assertTrue(jun + " " + dec, jun > 2 * dec);
        assertEquals(jun, chart(activity).getData().getEntries().get(5).getY(), 0.01f);
    }
}
