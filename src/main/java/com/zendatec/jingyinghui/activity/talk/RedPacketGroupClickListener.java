/*
 * Sends the click to RedPacketGroupActivity.closeActivity instead of finishing the screen
 * directly.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 关闭按钮点击监听
 *
 */
final class RedPacketGroupClickListener implements View.OnClickListener {
	
	private RedPacketGroupActivity activity;

	RedPacketGroupClickListener(RedPacketGroupActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.closeActivity();
	}
}
