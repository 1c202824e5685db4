/*
 * Handles the reply to a SetOrderSummaryRequest for AssistantSummaryActivity, carrying the summary
 * text it was built with. Both callbacks send handler message 0. On code 2000 it shows the label
 * as a toast, hides the keyboard, returns RESULT_OK with the summary under the extra "result" and
 * finishes the activity. Other codes leave the screen open and show no toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class SummarySaveCallback implements ModelStatusCallback {

	private AssistantSummaryActivity activity;

	/**
	 * Holds the text that was submitted, so the caller gets that value even if the input has
	 * changed since.
	 */
	private final String summary;

	SummarySaveCallback(AssistantSummaryActivity activity, String summary) {
		this.activity = activity;
		this.summary = summary;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean local,
			String more) {
		if (activity.isFinishing()) {
			return;
		}

		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);

		SetOrderSummaryRequest.SetOrderSummaryResponse result = (SetOrderSummaryRequest.SetOrderSummaryResponse) ((SetOrderSummaryRequest) request)
				.getResult();
		if (result == null) {
			return;
		}

		if (result.level == 2000) {
			JingYingHuiApplication.showToast(result.label);
			AssistantSummaryActivity.hideKeyboard(activity);
			Intent data = new Intent();
			data.putExtra("result", summary);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean local, String hint) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		// The handler message is sent before this check, so progress is hidden even while the
		// activity is finishing.
		if (!activity.isFinishing()) {
			if (!local) {
				JingYingHuiApplication.getInstance().showToastIfConnected(
						R.string.color2);
			}
		}
	}

}
