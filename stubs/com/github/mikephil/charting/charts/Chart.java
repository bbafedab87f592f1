/*
 * Stand-in for MPAndroidChart's chart view (the library is not served here). A plain chart: it keeps
 * its data, axes, legend, description and marker, draws its entries as plain bars or a plain line with
 * the x labels its value formatter gives, or the no-data text when it has no data, and shows the marker
 * for the entry nearest a tap. No drawing library is rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {

    /** The paint of the no-data text, as getPaint hands it out. */
    public static final int PAINT_INFO = 7;

    private T data;
    private String noDataText = "No chart data available.";
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private MarkerView marker;
    private boolean touchEnabled = true;
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(36f);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * Any other index gives null here; MPAndroidChart also hands out its description paint.
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    /**
     * Ignored here; MPAndroidChart draws the description text on the chart.
     */
    public void setDescription(Description description) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Redraws at once; MPAndroidChart animates the entries in over the given time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart hides value labels once more entries than this are visible.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    /** The largest y value of the data; 0 with no data. */
    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    /** The right end of the x range: the axis maximum where one is set, else the data's largest x. */
    public float getXChartMax() {
        if (xAxis.hasAxisMaximum()) return xAxis.getAxisMaximum();
        return data == null ? 0f : data.getXMax() + xPadding();
    }

    /** What the x range reaches past the last entry (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    protected abstract boolean drawsBars();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        float xMin = data.getXMin(), xMax = Math.max(getXChartMax(), xMin + 1), yMax = Math.max(getYMax(), 1e-6f);
        paint.setTextSize(24f);
        paint.setColor(xAxis.getTextColor());
        for (Entry e : data.getEntries()) {
            float x = getWidth() * (e.getX() - xMin + 0.5f) / (xMax - xMin + 1);
            float y = getHeight() * 0.9f * (1 - e.getY() / yMax);
            String label = xAxis.getValueFormatter() == null ? String.valueOf(e.getX())
                    : xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis);
            canvas.drawText(label, x, getHeight() - 4f, paint);
            canvas.drawRect(x - (drawsBars() ? 8f : 3f), y, x + (drawsBars() ? 8f : 3f),
                    drawsBars() ? getHeight() * 0.9f : y + 6f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || marker == null || event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float xMin = data.getXMin(), xMax = Math.max(getXChartMax(), xMin + 1);
        float x = xMin - 0.5f + event.getX() / Math.max(getWidth(), 1) * (xMax - xMin + 1);
        Entry nearest = null;
        for (Entry e : data.getEntries()) {
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
        }
        if (nearest != null) marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY(), 0));
        return true;
    }
}
