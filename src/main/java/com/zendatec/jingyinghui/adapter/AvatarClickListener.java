/*
 * Opens the screen for a group talk member when their avatar is tapped. The application singleton
 * builds an intent from the member's custId, and the context of the sectioned adapter starts it.
 */
package com.zendatec.jingyinghui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

final class AvatarClickListener implements View.OnClickListener {
	private SectionedGroupTalkAdapter adapter;
	private final GroupTalkCustView custView;
	
	AvatarClickListener(SectionedGroupTalkAdapter adapter, GroupTalkCustView custView) {
		this.adapter = adapter;
		this.custView = custView;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(custView.custId);
		adapter.context.startActivity(intent);
	}
	
	
}
