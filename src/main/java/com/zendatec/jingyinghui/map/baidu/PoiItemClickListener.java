/*
 * Moves the selection in GaoDeLocationReportActivity's POI list to the tapped row and updates that
 * activity's marker, coordinates and address. pageIndex holds the selected row, so tapping that
 * row again does nothing.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    private GaoDeLocationReportActivity activity;

    PoiItemClickListener(GaoDeLocationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击的不是当前选中的条目时才进行切换操作
        if(activity.pageIndex != position) {
            SelectablePoi item = (SelectablePoi) activity.adapter.getItem(position);
            SelectablePoi curSelect = (SelectablePoi) activity.adapter.getItem(activity.pageIndex);
            // Flipping both flags moves the check mark: with pageIndex 0 and a tap on row 2, row 2
            // becomes selected, row 0 unselected, and pageIndex becomes 2.
            item.selected = !item.selected;

            curSelect.selected = (curSelect.selected ? false : true);

            LatLonPoint point = item.poiItem.getLatLonPoint();
            activity.latitude = point.getLatitude();
            activity.longitude = point.getLongitude();
            activity.locationMarker.setPosition(new LatLng(activity.latitude, activity.longitude));
            activity.adapter.notifyDataSetChanged();
            // Row 0 takes its address from the snippet, every other row from the title.
            if (position == 0) {
                activity.address = item.poiItem.getSnippet();
            } else {
                activity.address = item.poiItem.getTitle();
            }
            activity.pageIndex = position;
        }
    }
}
