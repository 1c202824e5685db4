/*
 * Receives the outcome of the publish request from the task manager and drives
 * SendDynamicActivity. Success calls onPublished, and every failure posts message 4 to its
 * handler. Both callbacks return early when the activity is finishing, so a closing screen is
 * never touched.
 */
package com.zendatec.jingyinghui.dynamic;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.request.PublishDynamicRequest;

/**
 * The answer to a published post: on 2000 the score earned (if any) is shown and the screen
 * closes; otherwise the server's message is shown and message 4 lets the user try again.
 */
final class PublishDynamicCallback implements ModelStatusCallback {
	private SendDynamicActivity activity;

	PublishDynamicCallback(SendDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean isCache, String error) {
		if (activity.isFinishing()) {
			return;
		}
		// The cast relies on the request being the PublishDynamicRequest built in submitDynamic.
		// Its result may still be null.
		PublishDynamicRequest.PublishDynamicResult result =
				(PublishDynamicRequest.PublishDynamicResult) ((PublishDynamicRequest) request).getResult();
		if (result != null && result.level == 2000) {
			JingYingHuiApplication.showToastById(R.string.send_dynamic_success);
			// A score of 0 or less shows no dialog, only the success toast.
			if (result.score > 0) {
				JingYingHuiApplication.showCustomDialog(String.valueOf(result.score));
			}
			activity.onPublished();
			return;
		}
		// When the server's label is null or empty, the generic publish-failure text is used
		// instead.
		if (result != null && result.label != null && result.label.length() > 0) {
			JingYingHuiApplication.showToast(result.label);
		} else {
			JingYingHuiApplication.showToastById(R.string.tip_dynamic_publish_fail);
		}
		activity.handler.sendEmptyMessage(4);
	}

	@Override
	public final void onStatus(boolean isCache, String error) {
		if (activity.isFinishing()) {
			return;
		}
		// A cached status is ignored. Only a live failure shows the toast and re-enables retrying
		// through message 4.
		if (!isCache) {
			JingYingHuiApplication.showToastIfConnected(R.string.tip_dynamic_publish_fail);
			activity.handler.sendEmptyMessage(4);
		}
	}
}
