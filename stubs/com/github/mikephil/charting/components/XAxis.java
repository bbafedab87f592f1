/* Stand-in for MPAndroidChart's x axis: an axis; its position is accepted, not drawn. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    /**
     * Ignored; MPAndroidChart moves the labels.
     */
    public void setPosition(XAxisPosition position) {
    }
}
