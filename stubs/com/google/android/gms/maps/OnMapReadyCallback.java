/* Stand-in for the Google Maps SDK (needs Google Play services, a host not here): hears that the map is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
