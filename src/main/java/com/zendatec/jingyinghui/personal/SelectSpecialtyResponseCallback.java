/*
 * Handles the specialty dictionary reply. On success the list is stored on the activity and what 1
 * is sent to its handler; otherwise the loading mask shows its refresh state. Both methods do
 * nothing once the activity is finishing.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * the callback in the process of selecting specialty
 * 
 */
final class SelectSpecialtyResponseCallback implements ModelStatusCallback {
	private SelectSpecialtyActivity activity;

	SelectSpecialtyResponseCallback(SelectSpecialtyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		if (activity.isFinishing())
			return;

		DictionaryRequest.DictionaryResponse response = (DictionaryRequest.DictionaryResponse) ((DictionaryRequest) request)
				.getResult();
		if (response != null && response.level == 2000) {
			// The list is stored before the message is sent, so the handler finds the new list
			// when it processes what 1.
			activity.specialties = response.dictionaries;
			activity.handler.sendEmptyMessage(1);
			activity.loadingMask.setVisibility(View.GONE);
		} else {
			activity.loadingMask.showRefresh();

			if (response != null && response.label != null)
				JingYingHuiApplication.showToast(response.label);
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		if (activity.isFinishing())
			return;
		
		// show error message
		activity.loadingMask.showRefresh();
		// Refresh is shown for every failure, but the toast appears only for failures not served
		// from cache.
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(
					R.string.set_data_upload_failed_message);
		}
	}

}
