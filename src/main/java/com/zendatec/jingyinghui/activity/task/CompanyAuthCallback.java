package com.zendatec.jingyinghui.activity.task;

import android.app.Activity;
import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

/**
 * Handles the answer to the company auth application: on success the screen closes with the
 * filed address in its result ("address"); otherwise the server's message is shown and the form
 * stays.
 */
final class CompanyAuthCallback implements ModelStatusCallback {
	private CompanyAuthApplyActivity activity;
	private final String address;

	CompanyAuthCallback(CompanyAuthApplyActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean isCacheValid, String msg) {
		// Message 0 is sent first on every path, including a null result.
		activity.handler.sendEmptyMessage(0);
		BaseInfo result = (BaseInfo) request.getResult();
		if (result == null) {
			JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
		} else if (result.level == 2000) {
			JingYingHuiApplication.showToast(result.label);
			Intent data = new Intent();
			data.putExtra("address", address);
			// The result is set before the screen closes, so the caller receives the address.
			activity.setResult(Activity.RESULT_OK, data);
			// The screen is not finished here; hideKeyboardDelayed posts the finish after a delay.
			activity.hideKeyboardDelayed();
		} else {
			JingYingHuiApplication.showToast(result.label);
		}
	}

	@Override
	public final void onStatus(boolean isCacheValid, String msg) {
		activity.handler.sendEmptyMessage(0);
		JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
	}
}
