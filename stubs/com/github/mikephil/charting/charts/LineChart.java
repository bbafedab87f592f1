/* Stand-in for MPAndroidChart's line chart: the plain chart of Chart, drawn as a line of points. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean drawsBars() {
        return false;
    }
}
