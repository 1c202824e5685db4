// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.CameraPosition (not served by any
// registry): where the map's camera looks and how far it is zoomed.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
