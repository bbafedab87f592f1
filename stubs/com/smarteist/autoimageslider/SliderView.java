/*
 * Stand-in for the auto image slider library's view (not served here): a small working slider. It shows
 * one slide of its adapter at a time, made through the adapter's view holders, refreshes when the
 * adapter's items change and, with auto-cycle on, moves to the next slide every scroll time by itself.
 * Indicator and transform animations are accepted and not drawn.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;

public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private SliderViewAdapter<?> adapter;
    private int position;
    private int direction = AUTO_CYCLE_DIRECTION_RIGHT;
    private boolean forward = true;
    private boolean autoCycle;
    private int scrollTimeInSec = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            slideToNext();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        position = 0;
        refresh();
    }

    void refresh() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        position = Math.min(position, count - 1);
        addView(adapter.createAndBind(this, position));
    }

    public int getCurrentPagePosition() {
        return position;
    }

    /** One step in the auto-cycle direction; back-and-forth turns at either end. */
    public void slideToNext() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) return;
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (forward && position == count - 1) forward = false;
            else if (!forward && position == 0) forward = true;
            position += forward ? 1 : -1;
        } else {
            position = (position + (direction == AUTO_CYCLE_DIRECTION_LEFT ? count - 1 : 1)) % count;
        }
        refresh();
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        if (autoCycle) handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    /**
     * Ignored here, so indicator colors never change, unlike the library, which paints its
     * indicator dots with them.
     */
    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    /**
     * The listener is dropped and never called, unlike the library, which calls it when an
     * indicator is tapped.
     */
    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
    }
}
