/*
 * Handles the reply to a SetScoreRequest sent from CommentAssistantActivity, and sends handler
 * message 0 in both callbacks. On code 2000 the stars and comment input are locked and the
 * server's label is shown as a toast. onStatus passes R.string.color2 to showToastIfConnected when
 * the status is not local.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class CommentSubmitCallback implements ModelStatusCallback {
	
	private CommentAssistantActivity activity;

	CommentSubmitCallback(CommentAssistantActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean local, String more) {
		if (activity.isFinishing()) {
			return;
		}
		
		activity.handler.sendEmptyMessage(0);
		
		SetScoreRequest.SetScoreResult result = (SetScoreRequest.SetScoreResult) ((SetScoreRequest) request).getResult();
		if (result == null) {
			return;
		}

		// Any code other than 2000 shows no toast and leaves the stars and input editable.
		if (result.level == 2000) {
			CommentAssistantActivity.disableStars(activity);
			CommentAssistantActivity.lockCommentInput(activity);
			JingYingHuiApplication.showToast(result.label);
		}
	}
	
	@Override
	public final void onStatus(boolean local, String hint) {
		activity.handler.sendEmptyMessage(0);
		if (!activity.isFinishing()) {
			if (!local) {
				JingYingHuiApplication.getInstance().showToastIfConnected(R.string.color2);
			}
		}
	}
	
}
