/*
 * Closes RedPacketdetailActivity when the attached view is clicked, and keeps no other state.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 关闭按钮点击监听
 *
 */
final class RedPacketDetailCloseClickListener implements View.OnClickListener {
	
	private RedPacketdetailActivity activity;

	RedPacketDetailCloseClickListener(RedPacketdetailActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
