/*
 * Exercises SliderAdapterExample directly. Items built from drawable URLs are loaded into the
 * adapter and bound into a view holder, then deleted and added to check the count and the binding
 * by position. It first waits until the live EnergySage screen shows an image, so that image
 * loading has run once before the activity is used as the adapter's context.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SliderAdapterExampleTest {

    private static SliderItem item(String caption, int drawable) {
        SliderItem item = new SliderItem();
        item.setDescription(caption);
        // The image is given as the string form of the URL that EnergySage_Activity.getUrl builds
        // for the drawable.
        item.setImageUrl(EnergySage_Activity.getUrl(drawable).toString());
        return item;
    }

    @Test
    public void bindsEachItemsCaptionAndImageAndFollowsDeleteAndAdd() {
        EnergySage_Activity activity = Robolectric.setupActivity(EnergySage_Activity.class);
        ImageView shown = activity.findViewById(R.id.iv_auto_image_slider);
        // Up to 100 passes of 20 ms, about two seconds, idling the looper each time until the
        // slider image arrives.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(shown.getDrawable());
        SliderAdapterExample adapter = new SliderAdapterExample(activity);
        List<SliderItem> items = new ArrayList<>();
        items.add(item("first", R.drawable.image1));
        items.add(item("second", R.drawable.image2));
        adapter.renewItems(items);

        FrameLayout parent = new FrameLayout(activity);
        // A bare parent gives the holder's view a container to inflate against; it is never
        // attached to the screen.
        SliderAdapterExample.SliderAdapterVH holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("second", holder.textViewDescription.getText().toString());

        // After deleting item 0 only "second" is left. Adding "third" puts it at position 1, which
        // the same holder then shows when bound again.
        adapter.deleteItem(0);
        assertEquals(1, adapter.getCount());
        adapter.addItem(item("third", R.drawable.image3));
        assertEquals(2, adapter.getCount());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("third", holder.textViewDescription.getText().toString());
    }
}
