/*
 * Handles the reply to a SetCustInfoUpdateRequest sent from the industry page. The progress view
 * is hidden in both methods, and on success the chosen industry is returned to the calling page.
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
 * callback which will be called in select industry process
 *
 */
final class SelectIndustryResponseCallback implements ModelStatusCallback {
	private SelectIndustryActivity activity;

	SelectIndustryResponseCallback(SelectIndustryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		activity.progressView.setVisibility(View.GONE);
		
		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) request).getResult();
		// Only level 2000 closes the page. A null result or any other level leaves the page open,
		// and this callback shows no message for it.
		if (result != null && result.level == 2000) {
			// finish this page and return to the profile page
			Intent intent = new Intent();
			intent.putExtra("industry_id", activity.industryName);
			intent.putExtra("value", activity.mainIndustry);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		// The view is hidden before the fromCache test, so the spinner clears even when no toast
		// follows.
		activity.progressView.setVisibility(View.GONE);
		
		// show error message
		if (!fromCache)
			JingYingHuiApplication.getInstance().showToastIfConnected(
					R.string.set_data_upload_failed_message);
 	}
}
