/*
 * Receives the result of loading the direction dictionary. On success it stores the items in
 * directions and sends message 1 to the activity's handler, which preselects and renders them. On
 * failure it stops the loading mask and shows the server's label when there is one. Both methods
 * do nothing once the activity is finishing.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class PartTimeDirectionLoadCallback implements ModelStatusCallback {
	private SelectPartTimeDirectionActivity activity;

	PartTimeDirectionLoadCallback(SelectPartTimeDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String url) {
		if (this.activity.isFinishing()) {
			return;
		}
		JobTypeDictionaryRequest.JobTypeDictionaryResponse result = (JobTypeDictionaryRequest.JobTypeDictionaryResponse) ((JobTypeDictionaryRequest) req)
				.getResult();
		if ((result != null) && (result.level == 2000)) {
			this.activity.directions = result.items;
			// Message 1 is sent even when items is null, because the handler checks directions for
			// null before using it.
			this.activity.handler.sendEmptyMessage(1);
			this.activity.loadingMask.setVisibility(View.GONE);
		} else {
			// Failure here means a null result or a level other than 2000. A null label shows no
			// toast.
			this.activity.loadingMask.hideLoading();
			if ((result != null) && (result.label != null)) {
				JingYingHuiApplication.showToast(result.label);
			}
		}
	}

	/**
	 * A failure after cached data was shown stays silent. Otherwise the connection toast shows.
	 */
	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (this.activity.isFinishing()) {
			return;
		}
		this.activity.loadingMask.hideLoading();

		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
