/*
 * Receives the result of saving the brand selection, and hides the loading view first in both
 * methods. On success it returns selectedNames as "value" and selectedIds as "type_id" with result
 * code -1 (RESULT_OK), then finishes the activity.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class LuxuriesSaveCallback implements ModelStatusCallback {
	private SelectLuxuriesActivity activity;

	LuxuriesSaveCallback(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache,
			String url) {
		this.activity.loadingView.setVisibility(View.GONE);
		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) req).getResult();
		// A null result or a level other than 2000 leaves the screen open and shows no message.
		if ((result != null) && (result.level == 2000)) {
			Intent i = new Intent();
			i.putExtra("value", this.activity.selectedNames);
			i.putExtra("type_id", this.activity.selectedIds);
			SelectLuxuriesActivity t = this.activity;
			t.setResult(-1, i);
			t.finish();
		}

	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		this.activity.loadingView.setVisibility(View.GONE);

		// The request-failed toast appears only for failures that did not come from the cache, and
		// goes through showToastIfConnected.
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
