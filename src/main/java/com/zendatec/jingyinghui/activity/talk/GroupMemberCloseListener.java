/*
 * Closes the group member screen by finishing the owning activity when the attached view is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class GroupMemberCloseListener implements View.OnClickListener {
	private GroupMemberActivity activity;
	
	GroupMemberCloseListener(GroupMemberActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
