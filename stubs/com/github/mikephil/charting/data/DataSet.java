/* Stand-in for MPAndroidChart's data set: the entries with their label; colours and value settings are accepted, not drawn. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private String label;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which keeps these colours for drawing the set's
     * entries.
     */
    public void setColors(int... colors) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getY());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) max = Math.max(max, e.getX());
        return max;
    }
}
