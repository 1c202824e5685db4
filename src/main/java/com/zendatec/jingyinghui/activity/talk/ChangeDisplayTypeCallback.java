package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.SetChatDisplayTypeRequest;

/**
 * Handles the server reply to saving a group chat display type.
 */
final class ChangeDisplayTypeCallback implements ModelStatusCallback {

	private ChangeGroupTalkDisplayTypeActivity activity;

	ChangeDisplayTypeCallback(ChangeGroupTalkDisplayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest r, boolean isFromCache,
			String msg) {
		// The loading view is hidden on every reply, whether it succeeds or not.
		activity.loadingView.setVisibility(View.GONE);
		SetChatDisplayTypeRequest request = (SetChatDisplayTypeRequest) r;
		BaseInfo baseInfo = (BaseInfo) request.getResult();
		// Only level 2000 counts as success; a null result or another level leaves the screen open
		// with no message.
		if (baseInfo != null && baseInfo.level == 2000) {
			if (baseInfo.label != null) {
				JingYingHuiApplication.showToast(baseInfo.label);
			}
			Intent intent = new Intent();
			// Result code 10 with "display_id" hands the saved type back to the caller.
			intent.putExtra("display_id", activity.displayType);
			activity.setResult(10, intent);
			activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean isFromCache, String statusMsg) {
		// Network or status failure only shows a failure toast; the screen stays open for a retry.
		activity.loadingView.setVisibility(View.GONE);
		JingYingHuiApplication
				.getInstance()
				.showToastIfConnected(
						R.string.change_failure);

	}

}
