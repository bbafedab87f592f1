/* Stand-in for MPAndroidChart's axis: its maximum and value formatter; other settings are accepted, not drawn. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private Float axisMaximum;
    private IAxisValueFormatter valueFormatter;

    /**
     * Ignored in this stub, unlike MPAndroidChart, which fixes the axis minimum at the given
     * value.
     */
    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean hasAxisMaximum() {
        return axisMaximum != null;
    }

    public float getAxisMaximum() {
        return axisMaximum == null ? 0f : axisMaximum;
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
