/*
 * Stand-in for the Google Maps SDK's map (it needs Google Play services, a host not here): a plain map.
 * Its view is a plain whole-world picture (longitude -180..180 left to right, latitude 90..-90 top to
 * bottom); a tap becomes onMapClick with the point under it. With my-location on, the device's last
 * known location (LocationManager) shows as a dot, a tap on that dot becomes onMyLocationClick, and
 * the my-location button calls onMyLocationButtonClick. Markers and clear() are kept and drawn; camera
 * updates are accepted and the picture stays whole.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /** How near the own-location dot a tap must land, in pixels. */
    private static final float MY_LOCATION_RADIUS = 24f;

    private final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMyLocationClickListener myLocationClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private MapView view;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    MapView createView(Context context) {
        view = new MapView(context);
        return view;
    }

    /**
     * Unlike the Maps SDK, no location permission is checked here; the SDK throws
     * SecurityException without it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.myLocationButton.setVisibility(enabled ? Button.VISIBLE : Button.GONE);
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Ignored here; the Maps SDK moves the camera to the update, animating.
     */
    public void animateCamera(CameraUpdate update) {
    }

    /** The device's last known location from any enabled provider, or null. */
    private Location myLocation() {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) return location;
        }
        return null;
    }

    /** The plain map: a whole-world picture that turns taps into map points. */
    final class MapView extends FrameLayout {

        final Button myLocationButton;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(170, 211, 223));
            myLocationButton = new Button(context);
            myLocationButton.setText("\u25CE");
            myLocationButton.setVisibility(GONE);
            myLocationButton.setOnClickListener(v -> {
                // The result is ignored; in the Maps SDK, false lets the camera move to the device
                // location.
                if (myLocationButtonClickListener != null) myLocationButtonClickListener.onMyLocationButtonClick();
            });
            addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }

        float x(double longitude) {
            return (float) ((longitude + 180) / 360 * getWidth());
        }

        float y(double latitude) {
            return (float) ((90 - latitude) / 180 * getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(Color.rgb(120, 144, 156));
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
            paint.setColor(Color.rgb(211, 47, 47));
            for (Marker marker : markers) {
                canvas.drawCircle(x(marker.getPosition().longitude), y(marker.getPosition().latitude), 10f, paint);
            }
            Location own = myLocationEnabled ? myLocation() : null;
            if (own != null) {
                paint.setColor(Color.rgb(25, 118, 210));
                canvas.drawCircle(x(own.getLongitude()), y(own.getLatitude()), 8f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) return true;
            Location own = myLocationEnabled ? myLocation() : null;
            if (own != null && myLocationClickListener != null
                    && Math.hypot(event.getX() - x(own.getLongitude()), event.getY() - y(own.getLatitude())) <= MY_LOCATION_RADIUS) {
                myLocationClickListener.onMyLocationClick(own);
            } else if (mapClickListener != null) {
                mapClickListener.onMapClick(new LatLng(90 - event.getY() / getHeight() * 180.0,
                        event.getX() / getWidth() * 360.0 - 180));
            }
            return true;
        }
    }
}
