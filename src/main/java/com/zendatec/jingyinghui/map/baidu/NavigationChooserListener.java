/*
 * Turns a choice from the navigation chooser into a route request for an external map app, using
 * the coordinates held on LocationNavigationActivity. Index 0 converts both points with
 * AppUtils.toBaiduCoordinates and launches Baidu Map through an intent URI. Index 1 opens a Google
 * Maps directions URL aimed at the Maps activity. Index 2 asks the AMap SDK to open Gaode
 * navigation to the destination only. For each of the three options, when its package is not
 * installed, AppUtils.showMapChooser is called with that map's name instead.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.common.AppUtils;

import java.net.URISyntaxException;

final class NavigationChooserListener implements IndexSelectListener {
    private LocationNavigationActivity activity;

    NavigationChooserListener(LocationNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Indexes follow the order of the list built in showNavigationChooser; any other index
        // does nothing.
        if(index == 0){
            boolean baiduMapInstalled = AppUtils.isPackageInstalled(activity, "com.baidu.BaiduMap");
            if(baiduMapInstalled) {
                // The converted latitude comes back at [0] and longitude at [1]; both pairs are
                // written back into the activity fields and then copied to locals.
                double[] coordinates = AppUtils.toBaiduCoordinates(activity.destLat, activity.destLng);
                activity.destLat = coordinates[0];
                activity.destLng = coordinates[1];
                coordinates = AppUtils.toBaiduCoordinates(activity.currentLat, activity.currentLng);
                activity.currentLat = coordinates[0];
                activity.currentLng = coordinates[1];
                double originLat = activity.currentLat;
                double originLng = activity.currentLng;
                double destLat = activity.destLat;
                double destLng = activity.destLng;

                Intent intent = null;
                try {
                    //坐标系为百度
                    String uriString = "intent://map/direction?" +
                            "origin=latlng:" + originLat +"," + originLng + "|name:" +
                                    "&destination=latlng:" + destLat +"," + destLng + "|name:" +
                                    "&mode=driving&gregion=&src=ExampleApp|" + activity.getString(R.string.app_name_jingying) +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                    // Intent.getIntent parses this intent: URI form into an Intent carrying the
                    // given scheme and package.
                    intent = Intent.getIntent(uriString);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                activity.startActivity(intent);
            }
            else{
                AppUtils.showMapChooser("Baidu", activity);
            }
        }
        else if(index == 1){
            boolean googleMapInstalled = AppUtils.isPackageInstalled(activity.getApplicationContext(),"com.google.android.apps.maps");

            if(googleMapInstalled){
                double originLat = activity.currentLat;
                double originLng = activity.currentLng;
                double destLat = activity.destLat;
                double destLng = activity.destLng;
                // saddr and daddr carry origin and destination as lat,lng without conversion, e.g.
                // saddr=39.9,116.4&daddr=40.0,116.5.
                Intent intent = new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d"
                                + "&saddr="
                                + originLat
                                + ","
                                + originLng
                                + "&daddr="
                                + destLat
                                + ","
                                + destLng
                                + "&hl=zh"));
                intent.addFlags(0);
                // Naming the class sends the view intent straight to the Maps activity instead of
                // letting the system pick a handler.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                activity.startActivity(intent);
            }
            else{
                AppUtils.showMapChooser("Google", activity);
            }
        }
        else if(index == 2){
            boolean aMapInstalled = AppUtils.isPackageInstalled(activity, "com.autonavi.minimap");
            if(aMapInstalled){
                // 根据目的地经纬度启动高德地图导航
                double endLat = activity.destLat;
                double endLng = activity.destLng;
                LocationNavigationActivity ctx = activity;
                NaviPara naviPara = new NaviPara();
                // Only the target point is set; currentLat and currentLng are not used by this
                // option.
                naviPara.setTargetPoint(new LatLng(endLat, endLng));
                naviPara.setNaviStyle(4);//设置导航类型
                try {
                    AMapUtils.openAMapNavi(naviPara, ctx);
                } catch (AMapException e) {
                    AMapUtils.getLatestAMapApp(ctx);
                }
            }
            else{
                AppUtils.showMapChooser("Gaode", activity);
            }
        }
    }
}
