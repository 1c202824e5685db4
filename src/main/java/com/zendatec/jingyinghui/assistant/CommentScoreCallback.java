/*
 * Applies a GetScoreRequest result to CommentAssistantActivity, first hiding progress through
 * handler message 0. On code 2000 it shows an existing score and comment as read-only. The score
 * string picks one of five star helpers, then the comment text is filled in and both the stars and
 * the input are locked. onStatus also hides progress, and for a non-local status it passes
 * R.string.color2 to showToastIfConnected.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class CommentScoreCallback implements ModelStatusCallback {
	
	private CommentAssistantActivity activity;

	CommentScoreCallback(CommentAssistantActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean local, String more) {
		if (activity.isFinishing()) {
			return;
		}
		
		activity.handler.sendEmptyMessage(0);
		
		GetScoreRequest.ScoreResponse result = (GetScoreRequest.ScoreResponse) ((GetScoreRequest) request).getResult();
		if (result == null) {
			return;
		}

		if (result.level == 2000) {
			
			// The score is compared as exact text. "0.0" returns before the comment is filled and
			// nothing is locked, and "3.0" selects the third star. Any other text, such as "3" or
			// "2.5", selects no star but still fills and locks the form.
			if ("0.0".equals(result.score)) {
				return;
			} else if ("1.0".equals(result.score)) {
				CommentAssistantActivity.selectFirstStar(activity);
			} else if ("2.0".equals(result.score)) {
				CommentAssistantActivity.selectSecondStar(activity);
			} else if ("3.0".equals(result.score)) {
				CommentAssistantActivity.selectThirdStar(activity);
			} else if ("4.0".equals(result.score)) {
				CommentAssistantActivity.selectFourthStar(activity);
			} else if ("5.0".equals(result.score)) {
				CommentAssistantActivity.selectFifthStar(activity);
			}
			
			// scoreContent is only filled when data was an object; if data was missing, it is
			// still null when passed here.
			activity.commentInput.setText(result.scoreContent);
			CommentAssistantActivity.disableStars(activity);
			CommentAssistantActivity.lockCommentInput(activity);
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
