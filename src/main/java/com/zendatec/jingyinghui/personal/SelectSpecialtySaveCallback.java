/*
 * Handles the reply to the specialty save request, and the loading view is hidden in both methods.
 * A level 2000 result returns the activity's initialValue to the calling page under "value" with
 * RESULT_OK, then closes the page.
 */
package com.zendatec.jingyinghui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * callback in the process of saving the specialty info
 * 
 */
final class SelectSpecialtySaveCallback implements ModelStatusCallback {
	private SelectSpecialtyActivity activity;

	SelectSpecialtySaveCallback(SelectSpecialtyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		activity.loadingView.setVisibility(View.GONE);

		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) request)
				.getResult();
		// Any other level, or a null result, leaves the page open, and this callback shows no
		// message for it.
		if (result != null && result.level == 2000) {
			// finish this page and return to the profile page
			Intent intent = new Intent();
			intent.putExtra("value", activity.initialValue);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		// Failures served from cache hide the loading view but show no toast.
		activity.loadingView.setVisibility(View.GONE);

		// show error message
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(
					R.string.set_data_upload_failed_message);
		}
	}

}
