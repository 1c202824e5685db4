/*
 * Reacts to the verification code request that VerifyCodeClickListener sends after starting the
 * countdown. A 2000 answer only shows the server's message. Any other outcome cancels the
 * countdown and enables the button again.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

/**
 * Shows the server's answer to the code request. When no code was sent, the countdown stops and
 * the button may be used again at once.
 */
final class VerifyCodeCallback implements ModelStatusCallback {
	private CompanyAuthApplyActivity activity;

	VerifyCodeCallback(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean isCacheValid, String msg) {
		BaseInfo result = (BaseInfo) request.getResult();
		// Success leaves CodeCountDownTimer running, so the button stays off for the rest of its
		// sixty seconds.
		if (result != null && result.level == 2000) {
			JingYingHuiApplication.showToast(result.label);
			return;
		}
		stopCountdown();
		// The server's own message is shown when there is one; with no result at all, the default
		// error is shown.
		if (result != null) {
			JingYingHuiApplication.showToast(result.label);
		} else {
			JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
		}
	}

	@Override
	public final void onStatus(boolean isCacheValid, String msg) {
		stopCountdown();
		JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
	}

	/**
	 * Both steps are needed: cancel stops further onTick updates of the button text, and the
	 * enable undoes the disable made before the request.
	 */
	private void stopCountdown() {
		activity.countDownTimer.cancel();
		CompanyAuthApplyActivity.setConfirmButtonEnabled(activity, true);
	}
}
