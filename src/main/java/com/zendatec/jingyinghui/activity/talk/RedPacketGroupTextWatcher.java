/*
 * Recomputes the group red-packet amount after each edit of the watched field.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额编辑框内容改变监听
 *
 */
final class RedPacketGroupTextWatcher implements TextWatcher {

	private RedPacketGroupActivity activity;

	RedPacketGroupTextWatcher(RedPacketGroupActivity act) {
		this.activity = act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Only afterTextChanged does any work, so the update sees the final text of each edit; the
		// other two callbacks are empty.
		RedPacketGroupActivity.updateAmount(activity);
	}

}
