/* Stand-in for the auto image slider library's indicator controller: only its click listener. */
package com.smarteist.autoimageslider.IndicatorView.draw.controller;

public class DrawController {

    public interface ClickListener {
        void onIndicatorClicked(int position);
    }
}
