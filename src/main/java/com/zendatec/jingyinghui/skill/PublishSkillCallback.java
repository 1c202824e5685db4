/*
 * Receives the outcome of the skill publish request for PublishSkillActivity. Both callbacks
 * return early if the activity is already finishing. Otherwise they first send message 0 to the
 * activity's handler, which hides the progress view. A parsed result's label is shown as a toast,
 * and only code 2000 sets RESULT_OK and closes the screen. A transport failure shows the generic
 * request-failed toast.
 */
package com.zendatec.jingyinghui.skill;

import android.app.Activity;
import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class PublishSkillCallback implements ModelStatusCallback {
	
	private PublishSkillActivity activity;

	PublishSkillCallback(PublishSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache,
			final String tag) {
		if (activity.isFinishing())
			return;
		
		this.activity.uiHandler.sendEmptyMessage(0);
		SkillPublishRequest.PublishResult result = (SkillPublishRequest.PublishResult) ((SkillPublishRequest) request)
				.getResult();
		if (result != null) {
			JingYingHuiApplication.showToast(result.label);
			if (result.level == 2000) {
				this.activity.setResult(Activity.RESULT_OK, new Intent());
				this.activity.finish();
			}
		}
	}

	@Override
	public final void onStatus(boolean complete, final String tag) {
		if (this.activity.isFinishing())
			return;
		
		this.activity.uiHandler.sendEmptyMessage(0);
		JingYingHuiApplication.showToastById(R.string.request_failed);
	}
}
