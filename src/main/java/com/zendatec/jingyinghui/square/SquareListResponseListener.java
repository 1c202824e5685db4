/*
 * Handles each list page response for the list activity. For a level 2000 result with entries, it
 * stops playback; the first page replaces or creates the adapter and later pages append to it, and
 * page is incremented in both cases. A level 2000 result with a null or empty list hides the
 * load-more footer. Every level 2000 result ends by sending message 2 to the activity's handler,
 * while other results and failed requests show the loading view's error state.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.notice.NoticeListRequest;

final class SquareListResponseListener implements ModelStatusCallback {
	private SquareListActivity activity;

	SquareListResponseListener(SquareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest request, boolean isMock, String msg) {
		NoticeListRequest.NoticeListResult res = (NoticeListRequest.NoticeListResult) ((NoticeListRequest)request).getResult();

		if(res != null && res.level == 2000) {
			if(res.notices != null && res.notices.size() > 0) {
				activity.stopPlayback();
				// page is still 1 for the first response, so that response replaces the items
				// instead of appending to them.
				if (activity.page == 1) {
					if (activity.adapter != null) {
						// On this path setItems does not notify, so the existing adapter keeps its
						// old rows on screen until a later redraw.
						activity.adapter.setItems(res.notices);
					} else {
						activity.adapter = activity.new SquareAdapter(res.notices, activity);
						activity.listView.setAdapter(activity.adapter);
					}
					activity.page++;
				} else if (res.notices.size() > 0) {
					activity.adapter.appendItems(res.notices);
					activity.page++;
				} else {
					activity.footerView.setVisibility(View.GONE);
				}
			} else {
				// No entries came back, so the footer is hidden and no further page is offered.
				activity.footerView.setVisibility(View.GONE);
			}
			// Sent for every level 2000 result, including an empty page.
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.loadingView.showError();
			// A null result, or one without a label, shows only the error state.
			if(res != null && res.label != null) {
				JingYingHuiApplication.showToast(res.label);
			}
		}
	}

	@Override
	public final void onStatus(boolean isMock, String msg) {
		activity.loadingView.showError();
		// When isMock is true the error state is still shown, but without a toast.
		if(!isMock) {
		    JingYingHuiApplication.getInstance().showToastIfConnected(R.string.setting_phone_server_error);
		}
	}
}
