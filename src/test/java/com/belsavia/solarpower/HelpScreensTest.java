/*
 * Checks that the two help screens show their string resources and follow key_screen_on.
 * HelpActivity must follow changes made while it is open, and Help_Configuration must start with
 * the saved value and then follow changes. Reading the window's flags checks the result the user
 * would see.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    static boolean keepsScreenOn(Activity activity) {
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags; a nonzero AND means it is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    static void setScreenOn(boolean on) {
        // The assertions made right after this call rely on the change listeners having already
        // run when commit returns on this main thread.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("key_screen_on", on).commit();
    }

    @Test
    public void helpShowsItsTextAndFollowsKeepScreenOn() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(help.getString(R.string.help_text),
                ((TextView) help.findViewById(R.id.help_text_view)).getText().toString());
        assertFalse(keepsScreenOn(help));
        setScreenOn(true);
        assertTrue(keepsScreenOn(help));
        setScreenOn(false);
        assertFalse(keepsScreenOn(help));
    }

    @Test
    public void configurationHelpStartsWithTheSavedKeepScreenOn() {
        setScreenOn(true);
        Help_Configuration help = Robolectric.setupActivity(Help_Configuration.class);
        assertTrue(keepsScreenOn(help));
        setScreenOn(false);
        assertFalse(keepsScreenOn(help));
        assertEquals(help.getString(R.string.help_configuration_text),
                ((TextView) help.findViewById(R.id.help_text_view)).getText().toString());
    }
}
