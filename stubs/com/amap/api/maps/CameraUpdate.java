// Stand-in for the AMap 3D map SDK's com.amap.api.maps.CameraUpdate (not served by any registry):
// a camera move, to a new target and/or zoom level.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
