/*
 * Click handler bound to one reply entity. It passes the adapter's activity and that reply's
 * custId to MySquareDetailActivity.openUserProfile.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Opens the profile of the reply's author.
 */
final class ReplyAvatarClickListener implements View.OnClickListener {
	/**
	 * Only the adapter's activity field is read, when a click arrives.
	 */
	private MySquareDetailActivity.SquareAdapter holder;
	private final ReplyEntity info;

	ReplyAvatarClickListener(MySquareDetailActivity.SquareAdapter holder, ReplyEntity info) {
		this.holder = holder;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		MySquareDetailActivity.openUserProfile(holder.activity, info.custId);
	}
}
