/*
 * Checks the sun position screen, which reads the saved latitude and longitude and shows the date,
 * time zone, sunrise, sunset, day length, solar noon, declination and hourly elevations. Each test
 * runs in UTC unless it sets another zone, and the default zone is put back afterwards because it
 * is global to the JVM. Times are compared as minutes since midnight with a tolerance, so small
 * differences in the solar model still pass.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SunPositionTest {

    private TimeZone zone;

    @Before
    public void utc() {
        // Kept so restore can put the zone back after each test.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Turns "HH:mm" into minutes since midnight; for example, "06:04" gives 364.
     */
    private static int minutes(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void showsTodayAndAPickedDateForTheOwnLocation() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_latitude", "0.0").putString("my_longitude", "0.0").commit();
        SunPosition activity = Robolectric.setupActivity(SunPosition.class);
        Calendar now = Calendar.getInstance();
        // The date is expected with the default locale's full month name, as in "March 20, 2026".
        assertEquals(String.format(Locale.getDefault(), "%tB %<td, %<tY", now), text(activity, R.id.date_value));
        // UTC is shown as "GMT +0:00".
        assertEquals("GMT +0:00", text(activity, R.id.timezone_value));
        assertTrue(text(activity, R.id.current_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.hour_12_elevation).length() > 0);

        // The calendar toolbar opens a date picker; choosing a date and pressing OK recomputes the
        // screen for that day.
        activity.findViewById(R.id.calendar_toolbar).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 2 is March, since the month is zero-based.
        dialog.updateDate(2026, 2, 20); // equinox at 0, 0: twelve hours of day, sun overhead at noon
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK click posted before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("March 20, 2026", text(activity, R.id.date_value));
        // Each time must be within 5 minutes of its expected value.
        assertEquals(6 * 60 + 4, minutes(text(activity, R.id.sunrise_value)), 5);
        assertEquals(18 * 60 + 10, minutes(text(activity, R.id.sunset_value)), 5);
        assertEquals(12 * 60 + 7, minutes(text(activity, R.id.dayLength_value)), 5);
        assertEquals(12 * 60 + 7, minutes(text(activity, R.id.solarNoon_value)), 5);
        assertEquals(0.0, Double.parseDouble(text(activity, R.id.declination_value).replace("°", "")), 1.0);
        // Noon elevation must be near 88 within 2.5 degrees, and midnight elevation below -60.
        assertEquals(88.0, Double.parseDouble(text(activity, R.id.hour_12_elevation).replace("°", "")), 2.5);
        assertTrue(Double.parseDouble(text(activity, R.id.hour_0_elevation).replace("°", "")) < -60);
    }

    @Test
    public void noSavedLocationShowsItsToast() {
        Robolectric.setupActivity(SunPosition.class);
        assertEquals("Please mark your current location on the Map.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void halfHourZoneWestOfGreenwichKeepsItsMinutes() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_latitude", "47.56").putString("my_longitude", "-52.71").commit();
        SunPosition activity = Robolectric.setupActivity(SunPosition.class);
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000; // -210, or -150 in summer
        // Integer division keeps the sign on the hours and abs drops it from the minutes, so -210
        // gives "GMT -3:30" and -150 gives "GMT -2:30".
        assertEquals("GMT " + offset / 60 + ":" + Math.abs(offset % 60), text(activity, R.id.timezone_value));
        // solar noon at 52.71 W is 12:00 local sun time shifted by the zone's 30 minutes and the equation of time
        int noon = minutes(text(activity, R.id.solarNoon_value));
        // Worked number: 52.71 × 4 ≈ 211 minutes behind Greenwich, plus the -210 offset, gives
        // 721, about 12:01. Seventeen minutes of tolerance absorb the remaining shift.
        int expected = 12 * 60 + (int) Math.round(-52.71 * -4) + offset;
        assertEquals(expected, noon, 17);
    }

    @Test
    public void aLocaleWithOtherDigitsStillComputes() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG")); // day of year as Arabic-Indic digits
        // The locale is global, so it is restored in finally even if an assertion fails. With
        // these digits the screen must still show the zone and an elevation.
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("my_latitude", "0.0").putString("my_longitude", "0.0").commit();
            SunPosition activity = Robolectric.setupActivity(SunPosition.class);
            assertEquals("GMT +0:00", text(activity, R.id.timezone_value));
            assertTrue(text(activity, R.id.hour_12_elevation).length() > 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
