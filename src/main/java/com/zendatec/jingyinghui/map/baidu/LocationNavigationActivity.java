/*
 * Shows a destination marker on an AMap view, locates the device once, and offers a chooser that
 * hands the route to an external map app. onCreate reads the destination from string extras and
 * sets up the map with this activity as its location source. The map then calls activate, which
 * starts a location client whose fixes arrive in onLocationChanged. A successful fix records the
 * current position, fills the address panel and stops the client. The nav button opens a chooser
 * whose listener reads currentLat/currentLng and destLat/destLng directly from this activity.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

public class LocationNavigationActivity extends SlideActivity implements AMapLocationListener, LocationSource {

	private OnLocationChangedListener locationListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption clientOption;
	private AMap aMap;
	private MapView mapView;
	private LinearLayout infoPanel;
	private TextView addressText;
	private Button navButton;
	private Marker destinationMarker;

    /**
     * Device position from the latest successful fix; stays 0 until one arrives, and the chooser
     * listener reads and may overwrite these.
     */
    double currentLat = 0;
    double currentLng = 0;

	
	//目的地的经纬度
	double destLat = 0;
	/**
	 * Both destination values stay 0 when either extra is missing or empty, so the marker then
	 * sits at 0,0.
	 */
	double destLng = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JingYingHuiApplication.addActivity(this);
		setContentView(R.layout.activity_location_navigation);
		// Both extras must be non-empty before either is parsed; a non-numeric string would make
		// parseDouble throw. The mineLng and mineLat extras hold the destination.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("mineLng")) && !TextUtils.isEmpty(getIntent().getStringExtra("mineLat"))) {
			destLng = Double.parseDouble(getIntent().getStringExtra("mineLng"));
			destLat = Double.parseDouble(getIntent().getStringExtra("mineLat"));
		}
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets onCreate with the saved state before getMap is used; onPause, onResume
		// and onDestroy below forward the other lifecycle calls.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			MyLocationStyle style = new MyLocationStyle();
			style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));
			// Zero-alpha stroke and fill colors hide the accuracy circle, leaving only the custom
			// icon.
			style.strokeColor(Color.argb(0, 0, 0, 0));
			style.radiusFillColor(Color.argb(0, 0, 0, 0));
			style.strokeWidth(1);
			aMap.setMyLocationStyle(style);// 设置定位蓝点的Style
			// With this activity as location source, enabling my-location below leads the map to
			// call activate, which starts the location client.
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			// Adds the marker at the extras' coordinates now; the later call after a fix finds it
			// already set and does nothing.
			addDestinationMarker();
		}
		infoPanel = (LinearLayout)findViewById(R.id.info_panel);
		addressText = (TextView)findViewById(R.id.message);
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.location_location));
		navButton = (Button)findViewById(R.id.search_button);
		navButton.setText(getResources().getString(R.string.location_navigation));
		
		findViewById(R.id.back_button).setOnClickListener(new LocationBackClickListener(this));
		
		navButton.setOnClickListener(new NavigateClickListener(this));
	}

	/**
	 * Creates the destination marker once; any later call returns without change because
	 * destinationMarker is no longer null.
	 */
	private void addDestinationMarker(){
		if (destinationMarker == null) {

            destinationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210)).draggable(false));

			destinationMarker.setPositionByPixels(400, 400);
			destinationMarker.setPosition(new LatLng(destLat, destLng));
			destinationMarker.showInfoWindow();
		
		}
	}
	
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			// Releases the native map and drops the reference.
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
		JingYingHuiApplication.removeActivity(this);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * The list order fixes the indexes NavigationChooserListener switches on: 0 for the Baidu
	 * entry, 1 for Google, 2 for Gaode.
	 */
	protected final void showNavigationChooser(){
        ArrayList<StringIntPair> list = new ArrayList<StringIntPair>();
        list.add(new StringIntPair(getString(R.string.baidu_map), -1));
        list.add(new StringIntPair(getString(R.string.google_map), -1));
        list.add(new StringIntPair(getString(R.string.gaode_map), -1));
        ChoiceDialog.show(this, -1, list, new NavigationChooserListener(this));
	}


	@Override
	public void onLocationChanged(AMapLocation location) {
		// Drops fixes that arrive after deactivate cleared the listener, and failed fixes whose
		// error code is nonzero.
		if (locationListener != null && location != null) {
			if (location != null && location.getErrorCode() == 0) {            
				locationListener.onLocationChanged(location);// 显示系统小蓝点
                currentLat = location.getLatitude();
                currentLng = location.getLongitude();

                // Zooms to level 15 on each successful fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
				addressText.setText(location.getAddress());
				addDestinationMarker();
				// Stopping after a good fix makes this a one-shot locate; the client object stays
				// until deactivate destroys it.
				locationClient.stopLocation();
				// The address panel is made visible only here, after a fix has filled its text.
				infoPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			clientOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(clientOption);
			locationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}
}
