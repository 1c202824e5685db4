// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.Marker (not served by any registry):
// a pin on the map. The stand-in map view draws no pins, so a marker only keeps its position.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen point: it has no geographic position until setPosition. */
    public void setPositionByPixels(int x, int y) {
        position = null;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The stand-in map shows no info windows. */
    public void showInfoWindow() {
    }
}
