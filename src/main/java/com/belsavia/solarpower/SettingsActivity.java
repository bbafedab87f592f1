/*
 * Shows an up arrow and hosts a PreferenceFragmentCompat that inflates R.xml.preferences into
 * settings_container; the values it stores land in the default shared preferences.
 */
package com.belsavia.solarpower;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Settings: keep the screen on (key_screen_on) and the measure units (key_measure_units), which the
 * other screens read.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and a second replace would put a fresh fragment in its place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
