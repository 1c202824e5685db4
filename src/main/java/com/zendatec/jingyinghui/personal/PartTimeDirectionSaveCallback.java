/*
 * Receives the result of saving the direction selection, and hides the loading view first in both
 * methods. On success it returns initialValue as "value" and initialIds as "id" with result code
 * -1 (RESULT_OK), then finishes. A null result or a level other than 2000 leaves the screen open
 * with no message. onStatus shows the failure toast only when the failure did not come from the
 * cache.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class PartTimeDirectionSaveCallback implements ModelStatusCallback {
	private SelectPartTimeDirectionActivity activity;

	PartTimeDirectionSaveCallback(SelectPartTimeDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache,
			String url) {
		this.activity.loadingView.setVisibility(View.GONE);
		SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) req)
				.getResult();
		if ((result != null) && (result.level == 2000)) {
			Intent i = new Intent();
			i.putExtra("value", this.activity.initialValue);
			i.putExtra("id", this.activity.initialIds);
			SelectPartTimeDirectionActivity t = this.activity;
			t.setResult(-1, i);
			t.finish();
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		this.activity.loadingView.setVisibility(View.GONE);

		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
