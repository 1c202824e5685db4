/*
 * Handles messages on the activity's thread: message 0 hides the loading view, and any other code
 * is ignored.
 */
package com.zendatec.jingyinghui.skill;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SkillDetailHandler extends Handler {
	private SkillDetailActivity activity;
	SkillDetailHandler(SkillDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				if (activity.loadingView != null) {
					activity.loadingView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
}
