/*
 * Handles the refuse button on one row of the apply list. It passes the holder's id, the chat id
 * as text, false and the row position to handleApply.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class RefuseClickListener implements View.OnClickListener {
	private TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter;
	private final TalkApplyFriendsListActivity.ApplyViewHolder holder;
	private final int position;
	
	RefuseClickListener( TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter, TalkApplyFriendsListActivity.ApplyViewHolder holder, int position ) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	public final void onClick(View v) {
		// Unlike AgreeClickListener, it does not write the position into the activity's page field
		// first.
		TalkApplyFriendsListActivity.handleApply( adapter.activity, holder.id, new StringBuilder(String.valueOf(adapter.activity.chatId)).toString(), false, position, adapter.applies );
	}
}
