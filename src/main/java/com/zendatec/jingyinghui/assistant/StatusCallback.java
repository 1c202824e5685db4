/*
 * Shows the assistant certification state from the status request's reply on the assistant screen.
 * It also stores a flag in the shared user data: 1 only for status 2, and 0 for statuses 0, 1 and
 * 3.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * 获取助理认证状态的回调。执行成功，显示状态文字并保存是否已认证。
 */
final class StatusCallback implements ModelStatusCallback {
	private MyAssistantActivity activity;

	StatusCallback(MyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean alreadyInPage, String message) {
		if (activity.isFinishing()) {
			return;
		}
		AssistantStatusRequest statusRequest = (AssistantStatusRequest) request;
		AssistantStatusRequest.AssistantStatusResponse response = (AssistantStatusRequest.AssistantStatusResponse) statusRequest.getResult();
		// A null reply, a level other than 2000, or a status outside 0 to 3 changes nothing, so
		// infoText keeps its previous text and the stored flag keeps its value.
		if (response != null && response.level == 2000) {
			if (response.assistantStatus == 0) {
				activity.infoText.setText(R.string.assistant_not_set);
				JingYingHuiApplication.userData.setAssistantCertified(0);
			} else if (response.assistantStatus == 1) {
				activity.infoText.setText(R.string.assistant_pending);
				JingYingHuiApplication.userData.setAssistantCertified(0);
			} else if (response.assistantStatus == 2) {
				activity.infoText.setText(R.string.assistant_certified);
				JingYingHuiApplication.userData.setAssistantCertified(1);
			} else if (response.assistantStatus == 3) {
				activity.infoText.setText(R.string.assistant_failed);
				JingYingHuiApplication.userData.setAssistantCertified(0);
			}
		}
	}

	/**
	 * Network failures are ignored here, so a failed request leaves infoText as it was.
	 */
	@Override
	public void onStatus(boolean status, String message) {
	}
}
