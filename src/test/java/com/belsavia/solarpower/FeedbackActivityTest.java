/*
 * Types into the feedback field, clicks send and unwraps the chooser that was started, checking
 * that the wrapped ACTION_SEND intent has the expected recipient and body. The two tests cover
 * typed text and an empty field; an empty field sends the "Enter your feedback" text as the body.
 */
package com.belsavia.solarpower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private Intent send(String typed) {
        Feedback_Activity activity = Robolectric.setupActivity(Feedback_Activity.class);
        ((EditText) activity.findViewById(R.id.feedback_txt)).setText(typed);
        activity.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent as EXTRA_INTENT, the way Intent.createChooser builds
        // it.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    @Test
    public void sendsTheTypedText() {
        assertEquals("Panels work great", send("Panels work great").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyTextSendsThePlaceholder() {
        assertEquals("Enter your feedback", send("").getStringExtra(Intent.EXTRA_TEXT));
    }
}
