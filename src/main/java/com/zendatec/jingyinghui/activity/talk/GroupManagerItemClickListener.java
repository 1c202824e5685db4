/*
 * On a row tap, reads the adapter item as a GroupTalkCustView. It then starts the intent that the
 * application object builds for that item's custId.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

final class GroupManagerItemClickListener implements AdapterView.OnItemClickListener {
	private GroupManagerListActivity activity;
	
	GroupManagerItemClickListener(GroupManagerListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupTalkCustView group = (GroupTalkCustView) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = JingYingHuiApplication.getInstance().createIntentForUser(group.custId);
		this.activity.startActivity(intent);
	}
}
