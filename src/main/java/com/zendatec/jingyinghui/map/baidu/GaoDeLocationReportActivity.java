/*
 * Lets the user pick a spot on an AMap map and returns its coordinates and address to the caller.
 * Through the LocationSource contract the map calls activate, which starts a one-shot
 * high-accuracy fix; onLocationChanged then stores the position, places the marker, centres the
 * camera and enables the confirm button. The marker follows the camera, and when the camera
 * settles its target becomes the selection and searchPois starts an asynchronous nearby search
 * whose results fill the list. Confirm sends longitude, latitude and address back with RESULT_OK;
 * onActivityResult can also set the point from request 1.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 在高德地图上选择位置，并将所选经纬度和地址返回给调用方。
 */

public class GaoDeLocationReportActivity extends SlideActivity  implements View.OnClickListener,
        AMapLocationListener,AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnMarkerDragListener,LocationSource,PoiSearch.OnPoiSearchListener{

    private MapView mapView;
    private TextView confirmButton;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged does nothing while it is null,
     * so fixes after a pause are dropped.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;
    /**
     * Center of the next POI search; it moves with each settled camera and with a result from
     * request 1, unlike centerPoint.
     */
    private LatLonPoint searchCenter;
    /**
     * Position of the device fix, kept for the pinned my-location row at the top of the list.
     */
    private LatLonPoint centerPoint;
    private PoiResult poiResult; // poi返回的结果
    private List<PoiItem> poiItems;
    private ListView listView;
    /**
     * Address of the device fix; package-private, like the marker, adapter and coordinates, so
     * classes in this package can reach them.
     */
    String address;
    private String fullAddress;
    Marker locationMarker;
    PoiSelectAdapter adapter;
    private View loadingView;
    /**
     * 0.0 means no point yet; the confirm handler checks longitude against 0 before returning a
     * result.
     */
    double latitude = 0.0d;
    double longitude = 0.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_report);
        JingYingHuiApplication.addActivity(this);

        mapView = (MapView) findViewById(R.id.map);
        // The map view needs the activity's lifecycle calls forwarded to it; this one and those in
        // onResume, onPause, onSaveInstanceState and onDestroy keep it in step.
        mapView.onCreate(savedInstanceState);
        loadingView = findViewById(R.id.loading_icon);


        // 初始化界面
        findViewById(R.id.back_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.location_exist_list);
        ((TextView)findViewById(R.id.title)).setText(R.string.location_select);
        confirmButton = (TextView) findViewById(R.id.back);
        confirmButton.setText(R.string.ok);
        // Stays disabled until the first successful fix enables it.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);

        // 初始化地图
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_point_zoom));
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);

            // Registering this as the location source makes the map call activate once the
            // location layer is enabled, which starts locating.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnCameraChangeListener(this);
        }

        findViewById(R.id.location_search).setOnClickListener(new SearchClickListener(this));

        listView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.back: {
                // A longitude of 0 means nothing has been located or chosen yet.
                if (longitude == 0)
                    JingYingHuiApplication.showToastById(R.string.location_fail);
                else {
                    Intent d = new Intent();
                    d.putExtra("locationlng", longitude);
                    d.putExtra("locationlat", latitude);
                    // In this class address is set only by the device fix, while the coordinates
                    // also follow the camera and request 1.
                    d.putExtra("addr", address);
                    setResult(RESULT_OK, d);
                    finish();
                }
                break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping and destroying the location client here keeps locating from running while the
        // screen is hidden.
        deactivate();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application's activity list, the pair of addActivity in onCreate.
        JingYingHuiApplication.removeActivity(this);
        // Clears the map reference and destroys the map view.
        aMap = null;
        mapView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix arriving after deactivate finds the listener null and is ignored.
        if (locationListener != null && amapLocation != null) {
            // Error code 0 is success; any other code shows a failure toast and closes the screen
            // without a result.
            if ( amapLocation.getErrorCode() == 0) {
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                cityCode = amapLocation.getCityCode();
                searchCenter = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
                // searchCenter and centerPoint start as the same point; later only searchCenter
                // moves.
                centerPoint = searchCenter;
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                fullAddress = amapLocation.getAddress();
                confirmButton.setEnabled(true);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                // The marker is made once, on the first fix; later moves go through setPosition.
                if (locationMarker == null) {
                    // 初始化一个Marker对象
                    locationMarker= aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                            .defaultMarker(210.0f))
                            .draggable(false));
                    locationMarker.setPositionByPixels(400, 400);
                    locationMarker.setPosition(new LatLng(latitude,longitude));
                    locationMarker.showInfoWindow();
                }
                aMap.moveCamera(CameraUpdateFactory
                        .changeLatLng(new LatLng(latitude,longitude)));// 第一次定位完成直接定位到该地址


                // Only one fix is taken; after this the selection changes only through the camera
                // or request 1.
                locationClient.stopLocation();// 定位一次即停止
            } else {
                JingYingHuiApplication.showToast("定位失败");
                finish();
            }
        }
    }

    int pageIndex = 0;

    // 查询周边的地址

    private void searchPois() {
        poiQuery = new PoiSearch.Query("", "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(10);// 设置每页最多返回多少条poiitem

        poiQuery.setPageNum(0);// 设置查第一页
        // Without a center no search starts, so onPoiSearched is not called.
        if (searchCenter != null) {
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // 2000 is the search radius in metres around searchCenter.
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 2000, true));
            // Results arrive later in onPoiSearched, which checks them against poiQuery.
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // The client is built and started only when none exists; deactivate nulls it, so the next
        // activate builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位参数
            locationClient.setLocationOption(locationOption);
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


    @Override
    public void onMarkerDrag(Marker marker) {
        marker.getPosition();

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }


    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }


    /**
     * Returning null from both info-window callbacks leaves the map to draw its default window.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        return null;
    }


    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onInfoWindowClick(Marker marker) {

    }


    /**
     * Returning true consumes the click, so the map's default marker click handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The marker follows the camera target while the map moves, once the first fix has created
        // it.
        if (locationMarker!=null && cameraPosition!=null && cameraPosition.target!=null){
            LatLng latLng = cameraPosition.target;
            // Only targets with both latitude and longitude above 0 move the marker; for example
            // 31.2, 121.5 moves it, while -33.9, 151.2 leaves it where it was.
            if (!(latLng.latitude>0 && latLng.longitude>0)){
                return;
            }
            locationMarker.setPosition(new LatLng(latLng.latitude,latLng.longitude));
        }
    }

    /**
     * When the camera settles, its target becomes the selected point and a new POI search starts.
     * Before the first fix has placed the marker, a settled camera is ignored.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (locationMarker == null) {
            return;
        }
        LatLng latLng = cameraPosition.target;
        searchCenter = new LatLonPoint(latLng.latitude,latLng.longitude) ;
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        pageIndex = 0;

        locationMarker.setPosition(new LatLng(latitude,longitude)) ;

        searchPois();
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Loading is hidden for every reply, success or not.
        loadingView.setVisibility(View.GONE);
        // Code 0 is treated as success; other codes leave the list unchanged.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Re-pins the marker to the selected coordinates, which matters after request 1
                // has set them without moving the camera.
                locationMarker.setPosition(new LatLng(latitude,longitude)) ;

                // Only the reply to the latest poiQuery is used: if the camera settles twice, the
                // first search's reply no longer matches and is dropped.
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    ArrayList<SelectablePoi> augmentedPois = new ArrayList<SelectablePoi>();
                    // The first row is a synthetic my-location entry at the device fix, shown
                    // selected; search hits follow in order, so 10 hits give 11 rows.
                    PoiItem item = new PoiItem("", centerPoint, "我的位置", fullAddress);
                    SelectablePoi poi = new SelectablePoi(item);
                    poi.selected = true;
                    augmentedPois.add(poi);
                    for (int i = 0, size = poiItems.size(); i < size; ++i)
                        augmentedPois.add(new SelectablePoi(poiItems.get(i)));

                    // The adapter is replaced only when the search found something; an empty reply
                    // keeps the previous list.
                    if (poiItems != null && poiItems.size() > 0) {
                        adapter = new PoiSelectAdapter(this, augmentedPois);
                        listView.setAdapter(adapter);
                    }
                }
            }
        }

    }

    /**
     * City of the last fix, used to limit the POI search; it stays empty until a fix arrives.
     */
    private String cityCode = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 1 returns lLatitude and lLongitude, each 0 when absent; they become the
            // selection and the search center, and onPoiSearched later moves the marker there.
            case (1): {
                latitude = data.getDoubleExtra("lLatitude", 0);
                longitude = data.getDoubleExtra("lLongitude", 0);
                searchCenter = new LatLonPoint(latitude,longitude);
                searchPois();
                break;
            }
        }
    }
}
