/*
 * Runs once the payment dialog reports a choice. It reads the memo, falls back to the default memo
 * string if the field is empty, then sends the group red packet with the chosen id.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class RedPacketGroupPasswordCallback implements IndexSelectListener {

	private RedPacketGroupSendClickListener parent;

	RedPacketGroupPasswordCallback(RedPacketGroupSendClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onIndexSelected(int id) {
		parent.activity.memo = parent.activity.memoEdit.getText().toString();
		if (TextUtils.isEmpty(parent.activity.memo)) {
			parent.activity.memo = parent.activity.getResources().getString(R.string.redpacket_default_memo);
		}
		RedPacketGroupActivity.sendRedPacket(parent.activity, id);
	}
}
