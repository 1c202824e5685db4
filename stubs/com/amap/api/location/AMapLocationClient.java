// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (not served by any
// registry). The device it asks is a setting: the system property "jingyinghui.location", written
// "latitude,longitude,cityCode,address" (e.g. "31.2397,121.4998,021,上海市浦东新区陆家嘴"). Unset, the
// device stands at Tiananmen Square, Beijing (city code 010); set to anything it cannot read (e.g.
// "none"), the device has no fix and reports error code 12. Each startLocation gives one fix, on the
// main thread; stopLocation drops a fix not yet given.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(deviceLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored and each call gives one fix; by default the SDK keeps locating until
     * stopped.
     */
    public void startLocation() {
        handler.removeCallbacks(fixTask);
        handler.post(fixTask);
    }

    public void stopLocation() {
        handler.removeCallbacks(fixTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation deviceLocation() {
        String setting = System.getProperty("jingyinghui.location");
        if (setting == null) {
            return new AMapLocation(39.908722, 116.397499, "北京市东城区东长安街天安门广场", "010", 0);
        }
        String[] parts = setting.split(",", 4);
        try {
            return new AMapLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 3 ? parts[3].trim() : "", parts.length > 2 ? parts[2].trim() : "", 0);
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, "", "", 12);
        }
    }
}
