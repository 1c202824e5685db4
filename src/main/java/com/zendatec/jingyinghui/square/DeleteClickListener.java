package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Starts the delete for the entry's custId through MySquareDetailActivity.deleteDynamic.
 */
final class DeleteClickListener implements View.OnClickListener {
	private MySquareDetailActivity.DetailAdapter holder;
	private final ReplyEntity info;

	DeleteClickListener(MySquareDetailActivity.DetailAdapter holder, ReplyEntity info) {
		this.holder = holder;
		this.info = info;
	}

	@Override
	public final void onClick(View arg0) {
		MySquareDetailActivity.deleteDynamic(holder.activity, info.custId);
	}
}
