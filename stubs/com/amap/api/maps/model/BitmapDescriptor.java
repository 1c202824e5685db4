// Stand-in for the AMap 3D map SDK's com.amap.api.maps.model.BitmapDescriptor (not served by any
// registry): the picture of a marker, a drawable resource or the default pin in a hue.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;
    private final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }
}
