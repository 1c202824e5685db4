/*
 * Handles the agree button on one row of the apply list. It records the row position on the
 * activity, then passes the holder's id, the chat id as text, true and the position to
 * handleApply.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
	private TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter;
	private final int position;
	private final TalkApplyFriendsListActivity.ApplyViewHolder holder;
	
	AgreeClickListener( TalkApplyFriendsListActivity.ApplyFriendsAdapter adapter, int position, TalkApplyFriendsListActivity.ApplyViewHolder holder ) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	public final void onClick(View v) {
		// Storing the position in page happens before the request, so the activity knows which row
		// the reply belongs to; RefuseClickListener skips this step.
		adapter.activity.page = position;
		TalkApplyFriendsListActivity.handleApply( adapter.activity, holder.id, new StringBuilder(String.valueOf(adapter.activity.chatId)).toString(), true, position, adapter.applies );
	}
}
