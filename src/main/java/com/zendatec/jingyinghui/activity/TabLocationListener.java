/*
 * Takes one location fix for the tab screen, stores it in the application's static coordinates and
 * sends it through TabMenuActivity.sendLocation.
 */
package com.zendatec.jingyinghui.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class TabLocationListener implements LocationListener {

	private TabMenuActivity activity;

	TabLocationListener(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (location != null) {
			// Unregistering on the first non-null fix makes this a one-shot listener; null updates
			// leave it registered.
			this.activity.locationManager.removeUpdates(this);
			JingYingHuiApplication.latitude = location.getLatitude();
			JingYingHuiApplication.longitude = location.getLongitude();
			TabMenuActivity.sendLocation(location.getLatitude(), location.getLongitude());
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
