/*
 * Stand-in for the HorizontalWheelView library (not served here): a small working wheel. It holds its
 * angle (in degrees and radians), keeps it within 0..360 when only positive values are wanted, turns
 * with a horizontal drag, and tells its listener of every change. It draws a plain row of ticks.
 */
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    /** How far a drag of one pixel turns the wheel, in degrees. */
    private static final double DEGREES_PER_PIXEL = 0.5;

    private double radians;
    private boolean onlyPositiveValues;
    private Listener listener;
    private float lastX;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnlyPositiveValues(boolean onlyPositiveValues) {
        this.onlyPositiveValues = onlyPositiveValues;
        setRadiansAngle(radians);
    }

    public void setRadiansAngle(double radians) {
        double full = 2 * Math.PI;
        if (onlyPositiveValues) {
            radians = ((radians % full) + full) % full;
        }
        boolean changed = radians != this.radians;
        this.radians = radians;
        invalidate();
        if (changed && listener != null) listener.onRotationChanged(radians);
    }

    public double getRadiansAngle() {
        return radians;
    }

    public void setDegreesAngle(double degrees) {
        setRadiansAngle(Math.toRadians(degrees));
    }

    public double getDegreesAngle() {
        return Math.toDegrees(radians);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setDegreesAngle(getDegreesAngle() - (event.getX() - lastX) * DEGREES_PER_PIXEL);
        }
        lastX = event.getX();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 20f;
        float shift = (float) ((getDegreesAngle() / DEGREES_PER_PIXEL) % step);
        for (float x = -shift; x < getWidth(); x += step) {
            canvas.drawLine(x, getHeight() * 0.25f, x, getHeight() * 0.75f, paint);
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }

    /** Hears every change of the angle. */
    public static class Listener {

        public void onRotationChanged(double radians) {
        }
    }
}
