/* Stand-in for MPAndroidChart's chart description: a text with its colour and size. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
