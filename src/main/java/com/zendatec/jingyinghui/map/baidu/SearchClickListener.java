/*
 * Opens the POI search screen centered on GaoDeLocationReportActivity's current latitude and
 * longitude, passed as lLatitude/lLongitude, and waits for its result under request code 1.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    private GaoDeLocationReportActivity activity;

    SearchClickListener(GaoDeLocationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SearchAddressResultActivity.class);
        intent.putExtra("lLatitude", activity.latitude);
        intent.putExtra("lLongitude", activity.longitude);
        activity.startActivityForResult(intent, 1);
    }
}
