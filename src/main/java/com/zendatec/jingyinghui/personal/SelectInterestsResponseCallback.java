/*
 * Receives the interest dictionary reply. It either hands the groups to the activity's message
 * handler for display or switches the loading view to its refresh state. Both methods return at
 * once when the activity is finishing, so no view of a closing page is touched.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Message;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * callback which will be called in selecting interest process
 * 
 * 
 */
final class SelectInterestsResponseCallback implements ModelStatusCallback {	
	private SelectInterestsActivity activity;

	SelectInterestsResponseCallback(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		if (activity.isFinishing())
			return;

		InterestDictionaryRequest.InterestDictionaryResponse response = (InterestDictionaryRequest.InterestDictionaryResponse) ((InterestDictionaryRequest) request)
				.getResult();
		if (response != null && response.level == 2000) {
			// interestGroups is static, so the new list replaces any earlier one for every
			// SelectInterestsActivity. The handler reads this field later, when message 1 arrives.
			SelectInterestsActivity.interestGroups = response.groups;
			if (SelectInterestsActivity.interestGroups != null) {
				Message messageInterest = activity.messageHandler.obtainMessage();
				messageInterest.what = 1;
				activity.messageHandler.sendMessage(messageInterest);
			}
			// The view is hidden even when the groups are null; in that case no message is sent
			// and the handler builds no group views.
			activity.loadingView.setVisibility(View.GONE);
		} else {
			activity.loadingView.showRefresh();

			if (response != null && response.label != null)
				JingYingHuiApplication.showToast(response.label);
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		if (activity.isFinishing())
			return;
		
		activity.loadingView.showRefresh();

		// show error message
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(
					R.string.set_data_upload_failed_message);
		}
	}

}
