package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Opens the profile of the reply's author (despite the class name).
 */
final class DeleteClickListener implements View.OnClickListener {
	private MySquareDetailActivity.SquareAdapter holder;
	private final ReplyEntity info;

	DeleteClickListener(MySquareDetailActivity.SquareAdapter holder, ReplyEntity info) {
		this.holder = holder;
		this.info = info;
	}

	@Override
	public final void onClick(View v) {
		MySquareDetailActivity.openUserProfile(holder.activity, info.custId);
	}
}
