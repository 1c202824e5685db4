/*
 * Runs the publish screen's UI steps on the handler's looper, chosen by message code: 0 hides the
 * progress view, 1 redraws the photo grid and 2 calls publishSkill. Other codes are ignored.
 */
package com.zendatec.jingyinghui.skill;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PublishSkillHandler extends Handler {

	private PublishSkillActivity activity;
	
	PublishSkillHandler(PublishSkillActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (this.activity.progressView != null)
				this.activity.progressView.setVisibility(View.GONE);
		} else if (msg.what == 1) {
			this.activity.refreshPhotoGrid();
		} else if (msg.what == 2) {
			this.activity.publishSkill();
		}
	}
}
