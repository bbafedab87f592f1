/* Stand-in for MPAndroidChart's line data set: a data set with line, circle and fill settings. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private boolean drawFilled;
    private int circleColor;
    private float lineWidth = 1f;
    private Drawable fillDrawable;
    private int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
