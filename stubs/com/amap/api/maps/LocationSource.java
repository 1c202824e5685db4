// Stand-in for the AMap 3D map SDK's com.amap.api.maps.LocationSource (not served by any registry):
// what feeds the map its "my location"; the map activates it when my-location is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
