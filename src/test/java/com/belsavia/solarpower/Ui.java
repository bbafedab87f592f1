package com.belsavia.solarpower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Test helpers: waiting for work that the screens do on other threads, and reading their texts. */
final class Ui {

    private Ui() {
    }

    /** Runs the main looper until the condition holds, for up to the given seconds of real time. */
    static void waitUntil(BooleanSupplier condition, int seconds) {
        // The long literal keeps seconds × 1000 from overflowing int. The limit is real time, not
        // looper time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Posted results from worker threads only run when the main looper is pumped.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is always checked once before the time limit can fail the call.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The sleep gives worker threads time to make progress between pumps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
