/*
 * Receives the result of loading the luxury-brand dictionary. On success it stores the groups in
 * the activity and posts message 1 to the activity's handler, which does the preselection and
 * rendering. On failure it stops the loading mask and shows the server's label if there is one.
 * Both methods return early once the activity is finishing, so the views of a closing screen are
 * left alone.
 */
package com.zendatec.jingyinghui.personal;

import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class LuxuriesLoadCallback implements ModelStatusCallback {
	private SelectLuxuriesActivity activity;

	LuxuriesLoadCallback(SelectLuxuriesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest req, boolean fromCache, String url) {
		if (this.activity.isFinishing()) {
			return;
		}
		LuxuryBrandDictionaryRequest.LuxuryBrandDictionaryResponse result = (LuxuryBrandDictionaryRequest.LuxuryBrandDictionaryResponse) ((LuxuryBrandDictionaryRequest) req)
				.getResult();
		// Only level 2000 counts as success. Any other level, or a null result, takes the failure
		// branch.
		if ((result != null) && (result.level == 2000)) {
			this.activity.luxuryGroups = result.groups;
			// If groups is null, no message is sent and nothing is rendered, but the mask is still
			// hidden.
			if (this.activity.luxuryGroups != null) {
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 1;
				this.activity.handler.sendMessage(msg);
			}
			this.activity.loadingMask.setVisibility(View.GONE);
		} else {
			this.activity.loadingMask.hideLoading();
			if ((result != null) && (result.label != null)) {
				JingYingHuiApplication.showToast(result.label);
			}
		}
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		if (this.activity.isFinishing()) {
			return;
		}
		this.activity.loadingMask.hideLoading();

		// A failure after cached data was shown stays silent. Otherwise the connection toast shows.
		if (!fromCache) {
			JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
		}
	}
}
