/* Stand-in for the Google Mobile Ads SDK's banner (an ad service, not rebuilt here): a plain empty view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: no ad service is reached. */
    public void loadAd(AdRequest request) {
    }
}
