/*
 * Opens UserDetailActivity for the user on one row of the apply list.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.entities.SyncInfo;

final class OpenUserDetailListener implements View.OnClickListener {
	private TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter;
	private final SyncInfo entity;
	
	OpenUserDetailListener( TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter, SyncInfo entity ) {
		this.adapter = adapter;
		this.entity = entity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		// The custId extra is the row's syncSize field written as a decimal string; for example,
		// 1234 becomes "1234".
		intent.putExtra("custId", new StringBuilder(String.valueOf(entity.syncSize)) .toString());
		// The target is resolved through the application context, but the activity itself starts
		// the intent.
		intent.setClass(adapter.activity.getApplicationContext(), UserDetailActivity.class);
		adapter.activity.startActivity(intent);
	}
}
