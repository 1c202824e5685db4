/*
 * A click listener bound to one reply entity that holds the adapter only to reach its activity.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

/**
 * Clicking a reply author's name opens that author's profile through
 * MySquareDetailActivity.openUserProfile.
 */
final class SquareAdapterClickListener implements View.OnClickListener {
	private MySquareDetailActivity.SquareAdapter adapter;
	
	private final ReplyEntity entity;
	
	SquareAdapterClickListener(MySquareDetailActivity.SquareAdapter adapter, ReplyEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public final void onClick(View v) {
		// The static helper gets the adapter's activity as its context, together with the reply
		// author's custId.
		MySquareDetailActivity.openUserProfile(this.adapter.activity, this.entity.custId);
	}
}
