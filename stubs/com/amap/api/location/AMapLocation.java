// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (not served by any
// registry): a fix with its street address and city code; error code 0 means a good fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;
    private final String cityCode;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String address, String cityCode, int errorCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
        this.cityCode = cityCode;
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
