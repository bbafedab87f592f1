/* Stand-in for MPAndroidChart's line data set: its line, circle and fill settings are accepted, not drawn. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Ignored; MPAndroidChart fills below the line.
     */
    public void setDrawFilled(boolean filled) {
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setFillDrawable(Drawable drawable) {
    }

    public void setFillColor(int color) {
    }
}
