/*
 * Shows the help page and keeps the window's keep-screen-on flag in step with the key_screen_on
 * preference. The preference is read once at creation, default false, and again on every change to
 * the default shared preferences until onDestroy removes the listener.
 */
package com.belsavia.solarpower;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class HelpActivity extends AppCompatActivity {
    private Boolean screenOn = false;
    /**
     * Held in a field because SharedPreferences keeps only a weak reference to registered
     * listeners. It is also needed so the same instance can be unregistered later.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        setTheme(R.style.AppTheme);

        SharedPreferences sh
                = PreferenceManager.getDefaultSharedPreferences(this);

        screenOn = sh.getBoolean("key_screen_on", false);

        if(!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                // Fires for a change to any key, but only key_screen_on is read; a missing key
                // counts as false.
                screenOn = prefs.getBoolean("key_screen_on", false);

                SharedPreferences.Editor editor = prefs.edit();
                // Writes back the value just read, so the stored setting is unchanged.
                editor.putBoolean("key_screen_on", screenOn );

                editor.apply();
                // Updated on this screen's own window, so the change takes effect while the page
                // is open.
                if(!screenOn) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            }
        };

        sh.registerOnSharedPreferenceChangeListener(mListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener registered in onCreate goes with this screen, so a closed screen's window
        // is no longer touched.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }
}
