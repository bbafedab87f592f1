/* Stand-in for MPAndroidChart's chart component: its text colour; the other settings are accepted, not drawn. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private int textColor = Color.BLACK;

    /**
     * Ignored; MPAndroidChart hides disabled components.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
    }

    public void setXOffset(float offset) {
    }
}
