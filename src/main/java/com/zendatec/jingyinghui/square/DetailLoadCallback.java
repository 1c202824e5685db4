/*
 * Receives the detail load response for the detail activity and always ends the pull refresh
 * first. A level 2000 result stops playback, builds a new SquareAdapter from result.dynamics,
 * installs it on the list and hides the loading view. Any other result, or a failed request,
 * switches the loading view to its error state.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.notice.DynamicDetailRequest;

final class DetailLoadCallback implements ModelStatusCallback {
	private MySquareDetailActivity activity;

	DetailLoadCallback(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest request, boolean isMock, String msg) {
		activity.listView.stopRefresh();
    	DynamicDetailRequest req = (DynamicDetailRequest) request;
        DynamicDetailRequest.DynamicDetailResult result = (DynamicDetailRequest.DynamicDetailResult) req.getResult();
        if(result != null && result.level == 2000) {
        	if(result.dynamics != null) {
                // Playback tied to rows of the old adapter is stopped before those rows are
                // replaced.
                activity.stopPlaying();
                activity.adapter = activity.new SquareAdapter(activity, result.dynamics);
                activity.listView.setAdapter(activity.adapter);
                // An empty list turns off pull-to-load-more; a non-empty list leaves that setting
                // as it was.
                if(result.dynamics.size() == 0) {
                	activity.listView.setPullLoadEnable(false);
                }
            } else {
            	// A null dynamics list also turns off loading more, and it keeps the old adapter
            	// in place.
            	activity.listView.setPullLoadEnable(false);
            }
        	// Hidden for every level 2000 result, even when dynamics was null.
        	activity.loadingView.setVisibility(View.GONE);
        } else {
    		activity.loadingView.showError();
        	// A null result, or one without a label, shows only the error state.
        	if(result != null && result.label != null) {
        		JingYingHuiApplication.showToast(result.label);
        	}
        }
	}

	@Override
	public final void onStatus(boolean isMock, String msg) {
		// When isMock is true the toast is skipped, but the error state and stopRefresh still run.
		if(!isMock) {
		    JingYingHuiApplication.getInstance().showToastIfConnected(R.string.setting_phone_server_error);
		}
		activity.loadingView.showError();
		activity.listView.stopRefresh();
	}
}
