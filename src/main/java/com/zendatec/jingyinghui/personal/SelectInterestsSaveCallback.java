/*
 * Receives the result of saving the interest selection. Both methods first hide progressView (8 is
 * View.GONE). On success it returns the activity's type as "value" with result code -1 and
 * finishes. Otherwise the screen stays open, and onStatus shows the failure toast only when the
 * failure did not come from the cache.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SelectInterestsSaveCallback implements ModelStatusCallback {
	private SelectInterestsActivity activity;

	SelectInterestsSaveCallback(SelectInterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String url) {
		this.activity.progressView.setVisibility(8);
		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) req)
				.getResult();
		if ((result != null) && (result.level == 2000)) {
			Intent i = new Intent();
			i.putExtra("value", this.activity.type);
			this.activity.setResult(-1, i);
			this.activity.finish();
		}
	}
	
	@Override
	public final void onStatus(boolean fromCache, String msg) {
		this.activity.progressView.setVisibility(8);
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
