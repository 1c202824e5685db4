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
	public void onModelResult(ApiRequest request, boolean status, String message) {
		activity.loadingView.setVisibility(View.GONE);

		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) request)
				.getResult();
		if (result != null && result.level == 2000) {
			// finish this page and return to the profile page
			Intent intent = new Intent();
			intent.putExtra("value", activity.initialValue);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onStatus(boolean status, String message) {
		activity.loadingView.setVisibility(View.GONE);

		// show error message
		if (!status) {
			JingYingHuiApplication.getInstance().showToastIfConnected(
					R.string.set_data_upload_failed_message);
		}
	}

}
