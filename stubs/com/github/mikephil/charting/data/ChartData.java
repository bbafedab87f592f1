/* Stand-in for MPAndroidChart's chart data: its data sets, with their ranges taken over all entries. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<S extends DataSet<? extends Entry>> {

    private final List<S> dataSets;

    @SafeVarargs
    public ChartData(S... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<S> getDataSets() {
        return dataSets;
    }

    /** Every entry of every data set. */
    public List<Entry> getEntries() {
        List<Entry> all = new ArrayList<>();
        for (S set : dataSets) all.addAll(set.getEntries());
        return all;
    }

    public int getEntryCount() {
        return getEntries().size();
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which passes this setting on to each of its
     * data sets.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (S set : dataSets) max = Math.max(max, set.getYMax());
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (S set : dataSets) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (S set : dataSets) max = Math.max(max, set.getXMax());
        return max;
    }
}
