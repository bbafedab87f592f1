/* Stand-in for MPAndroidChart's bar chart: the plain chart of Chart, drawn as bars. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; MPAndroidChart draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** With fit bars on, the x range reaches half a bar past the last one. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars && getData() != null ? getData().getBarWidth() / 2f : 0f;
    }

    @Override
    protected boolean drawsBars() {
        return true;
    }
}
