/*
 * Receives the nearby-customers response, puts its list into the activity and adapter, and clears
 * the loading state; a failure status instead triggers the handler's error view and a toast.
 */
package com.zendatec.jingyinghui.radar;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.friend.InterestCustRequest;

final class NearbyResponseListener implements ModelStatusCallback {
	private RadarActivity activity;
	
	NearbyResponseListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		if (!activity.isFinishing()) {
			InterestCustRequest.InterestCustResponse response = (InterestCustRequest.InterestCustResponse) ((InterestCustRequest) request).getResult();
			// Only a response with level 2000 replaces the list; otherwise the previous list stays
			// on screen.
			if (response != null && response.level == 2000) {
				// A null customers list leaves both the activity's list and the adapter's list as
				// they were.
				if (response.customers != null) {
					activity.nearbyItems = response.customers;
					if (activity.adapter == null) {
						activity.adapter = new RadarAdapter(activity, activity.nearbyItems);
						activity.listView.setAdapter(activity.adapter);
					} else {
						activity.adapter.updateItems(activity.nearbyItems);
					}
				}
			}
			// These run whatever the result, so the filter becomes usable and the empty view hides
			// even for an empty list.
			activity.emptyView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.filterView.setEnabled(true);
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (!activity.isFinishing()) {
			// A freshly obtained message has what 0, which RadarMessageHandler treats as the error
			// case.
			Message message = activity.handler.obtainMessage();
			activity.handler.sendMessage(message);
			JingYingHuiApplication.showToastIfConnected(R.string.common_connections_error);
		}
	}
}
