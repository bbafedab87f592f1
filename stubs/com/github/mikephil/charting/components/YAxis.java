/* Stand-in for MPAndroidChart's y axis: an axis; its label position is accepted, not drawn. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public void setPosition(YAxisLabelPosition position) {
    }
}
