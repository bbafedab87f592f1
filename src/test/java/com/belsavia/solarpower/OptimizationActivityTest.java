/*
 * Drives the optimizer screen under Robolectric. Saved coordinates go in, Optimize fills in the
 * optimal tilt and facing and turns the two wheels toward them, and Compare rates the wheels'
 * current position against that optimum. The optimize and compare helpers click a button and then
 * poll the main looper until the screen settles, so a test must call optimize before compare for a
 * rating to appear. Other tests set the wheels directly and read the labels they drive, and the
 * network country decides whether the quotes button shows.
 */
package com.belsavia.solarpower;

import static com.belsavia.solarpower.Ui.text;
import static com.belsavia.solarpower.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptimizationActivityTest {

    /** Presses Optimize and waits until the wheels have counted up to the given tilt and facing. */
    private static OptimizationActivity optimize(String tilt, String facing) {
        OptimizationActivity activity = Robolectric.setupActivity(OptimizationActivity.class);
        activity.findViewById(R.id.calculate).performClick();
        // All three texts must match, because the optimal tilt label can be final while the wheels
        // are still counting. The 10 second limit makes a stuck screen fail instead of hanging.
        waitUntil(() -> text(activity, R.id.tilt_opt).equals(tilt) && text(activity, R.id.tvAngle).equals(tilt)
                && text(activity, R.id.tvOrientation).equals(facing), 10);
        return activity;
    }

    private static String compare(OptimizationActivity activity) {
        activity.findViewById(R.id.compare).performClick();
        // Checked straight after the click, before the looper is idled, so the bar has to be shown
        // as part of the click itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Waiting on the bar as well as the text matters on a second call: the earlier result may
        // still be on screen, and only the hidden bar marks the new one. Thirty seconds covers a
        // slow comparison.
        waitUntil(() -> !text(activity, R.id.comparison_difference).isEmpty()
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE, 30);
        return text(activity, R.id.comparison_difference);
    }

    @Test
    public void optimizeGivesTiltAndFacingForTheSavedLatitude() {
        // At latitude 41.99 the optimum is tilt 35 facing 180, labelled S. The tilt wheel ends at
        // 140 degrees, four wheel degrees per degree of tilt (35 × 4 = 140).
        CompassActivityTest.saveLocation("41.99", "21.43");
        OptimizationActivity north = optimize("35", "180");
        assertEquals("41.99", text(north, R.id.lat));
        assertEquals("35", text(north, R.id.tilt_opt));
        assertEquals("S", text(north, R.id.azimuth_opt));
        assertEquals(140.0, ((HorizontalWheelView) north.findViewById(R.id.horizontalWheelView)).getDegreesAngle(), 1e-9);

        // A southern latitude flips the facing to 0, labelled N, with a tilt of 30.
        CompassActivityTest.saveLocation("-33.87", "151.21");
        OptimizationActivity south = optimize("30", "0");
        assertEquals("30", text(south, R.id.tilt_opt));
        assertEquals("N", text(south, R.id.azimuth_opt));
    }

    @Test
    public void noSavedLocationOptimizesAtZeroZero() {
        // Without saved coordinates the screen shows 0.000 for both, to three decimals, and the
        // optimum is tilt 0 still facing south.
        OptimizationActivity activity = optimize("0", "180");
        assertEquals("0.000", text(activity, R.id.lat));
        assertEquals("0.000", text(activity, R.id.lon));
        assertEquals("S", text(activity, R.id.azimuth_opt));
    }

    @Test
    public void wheelsSetTheDesiredTiltAndFacing() {
        OptimizationActivity activity = Robolectric.setupActivity(OptimizationActivity.class);
        HorizontalWheelView tilt = activity.findViewById(R.id.horizontalWheelView);
        HorizontalWheelView facing = activity.findViewById(R.id.wheelView_orientation);
        // The same four-to-one scale runs the other way: wheel 120 gives tilt 30, and the panel
        // drawing rotates by the tilt itself, not by the wheel angle.
        tilt.setDegreesAngle(120);
        assertEquals("30", text(activity, R.id.tvAngle));
        assertEquals(30f, activity.findViewById(R.id.rotatePanel).getRotation(), 1e-6);
        // A facing of 100 is labelled E, while 350 further down is labelled N.
        facing.setDegreesAngle(100);
        assertEquals("100", text(activity, R.id.tvOrientation));
        assertEquals("E", text(activity, R.id.azimuth_opt));
        facing.setDegreesAngle(-10); // only positive values: 350
        assertEquals("350", text(activity, R.id.tvOrientation));
        assertEquals("N", text(activity, R.id.azimuth_opt));
    }

    @Test
    public void compareRatesTheDesiredPositionAgainstTheOptimum() {
        CompassActivityTest.saveLocation("41.99", "21.43");
        OptimizationActivity activity = optimize("35", "180");
        // With the wheels left at the optimum, the rating reads Optimal with the green light.
        assertEquals("Optimal", compare(activity));
        assertEquals(R.drawable.ic_circle_information_opt_green,
                shadowOf(activity.findViewById(R.id.light_compare).getBackground()).getCreatedFromResId());

        ((HorizontalWheelView) activity.findViewById(R.id.wheelView_orientation)).setDegreesAngle(120);
        // Turning the facing from 180 to 120 must cost between 2 and 15 percent, which shows the
        // yellow light.
        String yellow = compare(activity);
        assertTrue(yellow, yellow.matches("-([2-9]|1[0-5])% energy"));
        assertEquals(R.drawable.ic_circle_information_opt_yellow,
                shadowOf(activity.findViewById(R.id.light_compare).getBackground()).getCreatedFromResId());

        ((HorizontalWheelView) activity.findViewById(R.id.horizontalWheelView)).setDegreesAngle(360);
        ((HorizontalWheelView) activity.findViewById(R.id.wheelView_orientation)).setDegreesAngle(0);
        // Tilt 90 (wheel 360 / 4) facing north at this northern site must lose 16 to 99 percent,
        // which shows red. Together with the yellow band, this puts the tested change of colour
        // between 15 and 16 percent.
        String red = compare(activity);
        assertTrue(red, red.matches("-(1[6-9]|[2-9][0-9])% energy"));
        assertEquals(R.drawable.ic_circle_information_opt_red,
                shadowOf(activity.findViewById(R.id.light_compare).getBackground()).getCreatedFromResId());
    }

    @Test
    public void compareBeforeOptimizeAsksForOptimize() {
        OptimizationActivity activity = Robolectric.setupActivity(OptimizationActivity.class);
        // Compare with no optimum yet only shows a toast, and the rating text stays empty.
        activity.findViewById(R.id.compare).performClick();
        assertEquals("Please press the Optimize button first and then compare your desired position with the optimal.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.comparison_difference));
    }

    @Test
    public void quotesButtonOnlyForTheUs() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The country is set before each setupActivity, since the button's visibility is checked
        // on the newly created screen.
        shadowOf(telephony).setNetworkCountryIso("us");
        OptimizationActivity us = Robolectric.setupActivity(OptimizationActivity.class);
        assertEquals(View.VISIBLE, us.findViewById(R.id.get_quotes_btn).getVisibility());
        us.findViewById(R.id.get_quotes_btn).performClick();
        // On a US network the button opens Solterian_Activity.
        assertEquals(Solterian_Activity.class.getName(),
                shadowOf(us).getNextStartedActivity().getComponent().getClassName());

        shadowOf(telephony).setNetworkCountryIso("de");
        OptimizationActivity de = Robolectric.setupActivity(OptimizationActivity.class);
        // Any other country, here de, hides the button entirely: GONE, not INVISIBLE.
        assertEquals(View.GONE, de.findViewById(R.id.get_quotes_btn).getVisibility());
    }
}
