// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (not served by
// any registry). The stand-in device gives the same fix in every mode.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
