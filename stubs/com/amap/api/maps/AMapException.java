// Stand-in for the AMap 3D map SDK's com.amap.api.maps.AMapException (not served by any registry).
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
