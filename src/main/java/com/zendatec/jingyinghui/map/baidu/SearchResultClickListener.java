/*
 * Returns the tapped search result's coordinates to the caller and closes the search screen. It
 * indexes poiItems by row position, which lines up because PoiAdapter was built from that same
 * list. The coordinates go back under the same lLatitude/lLongitude keys that SearchClickListener
 * used for the center.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private SearchAddressResultActivity activity;

    SearchResultClickListener(SearchAddressResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiItem item = activity.poiItems.get(position);
        Intent intent = new Intent();
        LatLonPoint point = item.getLatLonPoint();
        intent.putExtra("lLatitude", point.getLatitude());
        intent.putExtra("lLongitude", point.getLongitude());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
