/* Stand-in for MPAndroidChart's chart description: a text, accepted and not drawn. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * Ignored; MPAndroidChart draws this text.
     */
    public void setText(String text) {
    }
}
