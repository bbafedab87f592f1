/*
 * Checks MonthlyTilt. With a saved location it shows the latitude, a tilt for each month and the
 * tilt for one day. pick() opens the toolbar's date picker, sets and confirms a date, then parses
 * the day's tilt from its text view. With no saved location a toast asks for one and the values
 * are computed at 0,0. A locale with other digits must still give the same tilts.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MonthlyTiltTest {

    /** Picks a day through the toolbar's calendar icon; returns the day's tilt in degrees. */
    static int pick(android.app.Activity activity, int year, int month, int day, int tiltId) {
        activity.findViewById(R.id.calendar_toolbar).performClick();
        // The dialog just opened by the click; the cast fails if some other dialog was shown last.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 11 is December and 5 is June, as the date labels checked
        // afterwards show.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button so the text views are updated before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Strips the degree sign, so "56°" gives 56.
        return Integer.parseInt(text(activity, tiltId).replace("°", ""));
    }

    @Test
    public void showsTheMonthlyTiltsAndTheTiltOfAPickedDay() {
        CompassActivityTest.saveLocation("30.0", "31.0");
        MonthlyTilt activity = Robolectric.setupActivity(MonthlyTilt.class);
        // A saved location means no toast is shown.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("30.0", text(activity, R.id.lat));
        assertEquals("56°", text(activity, R.id.jan_tilt_value)); // 30 + 26.104
        assertEquals("0°", text(activity, R.id.jun_tilt_value));  // 30 - 33.013, clamped
        assertEquals("59°", text(activity, R.id.dec_tilt_value)); // 30 + 29.111
        // The day's tilt depends on today's date, so only its form is checked.
        assertTrue(text(activity, R.id.daily_tilt_value).matches("\\d+°"));

        int winter = pick(activity, 2026, 11, 21, R.id.daily_tilt_value);
        assertEquals("December 21", text(activity, R.id.daily_date));
        int summer = pick(activity, 2026, 5, 21, R.id.daily_tilt_value);
        assertEquals("June 21", text(activity, R.id.daily_date));
        // At latitude 30 the winter tilt must lie between 45 and 60 and the summer tilt must be at
        // most 10.
        assertTrue("winter " + winter, winter >= 45 && winter <= 60);
        assertTrue("summer " + summer, summer <= 10);
    }

    @Test
    public void noSavedLocationShowsTheToastAndWorksAtZeroZero() {
        MonthlyTilt activity = Robolectric.setupActivity(MonthlyTilt.class);
        assertEquals("Please mark your desired location on the Map and check the Monthly Tilt.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("0.000", text(activity, R.id.lat));
        assertEquals("27°", text(activity, R.id.jan_tilt_value));
        assertEquals("30°", text(activity, R.id.dec_tilt_value));
    }

    @Test
    public void aLocaleWithOtherDigitsStillComputes() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG")); // day of year as Arabic-Indic digits
        try {
            CompassActivityTest.saveLocation("30.0", "31.0");
            MonthlyTilt activity = Robolectric.setupActivity(MonthlyTilt.class);
            assertEquals("56°", text(activity, R.id.jan_tilt_value));
            assertTrue(text(activity, R.id.daily_tilt_value).matches("\\d+°"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
