/* Stand-in for MPAndroidChart's utilities. */
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    /** The SDK level of the running system. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
