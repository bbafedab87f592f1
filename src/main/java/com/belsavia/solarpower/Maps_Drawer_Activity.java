/*
 * Builds the main window: a navigation drawer whose items each start another screen, a two-page
 * ViewPager, and the keep-screen-on window flag taken from the default shared preferences. The
 * flag is applied once in onCreate and then kept in step by a preference listener that is
 * registered there and unregistered in onDestroy. The pages come from a FragmentPagerAdapter that
 * resumes only the visible fragment. When page 1 is selected, its existing fragment is detached
 * and attached again so its view is rebuilt. setCurrentItem lets code outside the activity switch
 * pages.
 */
package com.belsavia.solarpower;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

/**
 * The main window: a navigation drawer that opens the tools, over a ViewPager whose page 0 is the
 * map (FragmentLocation) and page 1 the results (FragmentResults). The results page is built again
 * each time it is shown, so it reads the location marked last.
 */
public class Maps_Drawer_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so onNavigationItemSelected can close the drawer after starting a screen.
     */
    private DrawerLayout drawer;
    private ViewPager viewPager;
    /**
     * Last value read from key_screen_on; it reads false when the key was never stored, so the
     * flag stays cleared until the setting is turned on.
     */
    private Boolean screenOn = false;
    /**
     * Held in a field because onDestroy must pass this same instance to unregister. The
     * preferences also keep listeners only weakly, so a listener held in a local variable could be
     * collected and stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_drawer_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // The saved setting is applied here because the listener below fires only on later
        // changes, not for values already stored.
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        screenOn = sh.getBoolean("key_screen_on", false);
        if (!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // The key argument is not checked, so a change to any preference, such as the
                // units, re-reads key_screen_on and re-applies its current value.
                screenOn = prefs.getBoolean("key_screen_on", false);
                if (!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
        sh.registerOnSharedPreferenceChangeListener(mListener);

        viewPager = findViewById(R.id.view_pager);
        // With this behavior only the shown page reaches the resumed state. The other page is
        // still created, which is why the results page already exists beside the map.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives a results page; getCount keeps positions to 0
                // and 1.
                return position == 0 ? new FragmentLocation() : new FragmentResults();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The results page was made beside the map; its view is made again for the
                // location saved since.
                Fragment results = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
                // The tag follows the name FragmentPagerAdapter gives its fragments. If the pager
                // id or the adapter changed, results would be null and the page would be shown
                // without a rebuild.
                if (position == 1 && results != null) {
                    FragmentManager fm = getSupportFragmentManager();
                    // Detaching destroys the fragment's view but keeps the instance, and attaching
                    // creates a new view that reads the current preferences. commitNow runs each
                    // step at once, so the new view exists before the page is drawn.
                    fm.beginTransaction().detach(results).commitNow();
                    fm.beginTransaction().attach(results).commitNow();
                }
            }
        });
    }

    /** Shows the given page; the map's Simulate button turns to the results with it. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Stays null for any id not listed, so nothing is started; the drawer still closes and
        // true is returned, marking the item as handled.
        Class<?> screen = null;
        if (id == R.id.nav_optimization) screen = OptimizationActivity.class;
        else if (id == R.id.nav_monthly_tilt) screen = MonthlyTilt.class;
        else if (id == R.id.nav_sun_position) screen = SunPosition.class;
        else if (id == R.id.nav_compass) screen = Compass_Activity.class;
        else if (id == R.id.nav_tilt) screen = Tilt_Activity.class;
        else if (id == R.id.nav_energysage) screen = EnergySage_Activity.class;
        else if (id == R.id.nav_help) screen = HelpActivity.class;
        else if (id == R.id.nav_help_configuration) screen = Help_Configuration.class;
        else if (id == R.id.nav_feedback) screen = Feedback_Activity.class;
        else if (id == R.id.nav_settings) screen = SettingsActivity.class;
        if (screen != null) startActivity(new Intent(this, screen));
        // The drawer sits on the START edge, matching the gravity used by the layout.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
