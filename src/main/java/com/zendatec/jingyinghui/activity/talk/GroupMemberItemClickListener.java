/*
 * Returns the tapped participant's name to the caller as the data URI of a result intent, then
 * closes the member screen.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.selrelio.model.GroupTalkParticipant;

final class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {
	private GroupMemberActivity activity;
	
	GroupMemberItemClickListener(GroupMemberActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list carries header views, so its adapter is a HeaderViewListAdapter. The item is
		// read from the wrapped adapter.
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) parent.getAdapter();
		GroupTalkParticipant item = (GroupTalkParticipant) wrapper.getWrappedAdapter().getItem(position);
		Uri uri = Uri.parse(item.name.toString());
		Intent data = new Intent(null, uri);
		// -1 is Activity.RESULT_OK.
		this.activity.setResult(-1, data);
		this.activity.finish();
		this.activity.finish();
	}
}
