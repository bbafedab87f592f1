/*
 * Checks the two partner screens. On each, the image slider caption advances with looper time, and
 * both the logo and the quotes button open the partner's web page. Slides are advanced by moving
 * the main looper's clock with idleFor rather than by waiting in real time.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PartnerScreensTest {

    /**
     * Reads the caption under the slide currently shown.
     */
    private static String caption(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_auto_image_slider)).getText().toString();
    }

    private static void assertOpens(Activity activity, int viewId, String url) {
        activity.findViewById(viewId).performClick();
        // The click starts a view intent, and the next started activity carries the action and the
        // URL to check.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void energySageCyclesItsSixSlidesAndLinksToThePartner() {
        EnergySage_Activity activity = Robolectric.setupActivity(EnergySage_Activity.class);
        SliderView slider = activity.findViewById(R.id.imageSlider);
        assertEquals("The easiest way to go solar", caption(activity));
        // Four seconds of looper time moves the slider one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentPagePosition());
        assertEquals("True comparison shopping", caption(activity));
        // Four more steps reach page 5, the sixth and last slide.
        for (int i = 0; i < 4; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Pick a quote online", caption(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(4, slider.getCurrentPagePosition()); // back and forth: turns at the last slide
        // Both the logo and the quotes button lead to the same address.
        assertOpens(activity, R.id.es_logo, "https://www.energysage.com/p/mspe");
        assertOpens(activity, R.id.get_quotes_btn, "https://www.energysage.com/p/mspe");
    }

    @Test
    public void solterianShowsItsThreeSlidesAndLinksToThePartner() {
        Solterian_Activity activity = Robolectric.setupActivity(Solterian_Activity.class);
        assertEquals("The easiest way to go solar", caption(activity));
        // Eight seconds of looper time move the slider far enough to show the advisor caption.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Your trusted advisor", caption(activity));
        assertOpens(activity, R.id.es_logo, "https://www.quotes-partner.example/savewithsolar");
        assertOpens(activity, R.id.get_quotes_btn, "https://www.quotes-partner.example/savewithsolar");
    }
}
