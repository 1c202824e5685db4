/*
 * Sends a click on the attached view to RedPacketPersonalActivity.closeActivity instead of
 * finishing the screen directly.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 关闭按钮点击监听
 *
 */
final class RedPacketPersonalClickListener implements View.OnClickListener {
	
	private RedPacketPersonalActivity activity;

	RedPacketPersonalClickListener(RedPacketPersonalActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.closeActivity();
	}
}
