// Stand-in for Google Play services maps (not served), written for this project.
package com.google.android.gms.maps.model;

/** A marker placed on a GoogleMap. */
public final class Marker {
    private final LatLng position;
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
