/*
 * Report menu handler: it hides the menu panel, then opens InfoReportActivity with the user's
 * custId as user_id. Before user info has loaded, the click only closes the panel.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

final class ReportClickListener implements View.OnClickListener{
	
	private UserDetailActivity activity;
	
	ReportClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPanel.setVisibility(View.GONE);
		if(activity.userInfo != null){
			Intent intent=new Intent(activity,InfoReportActivity.class);
			intent.putExtra("user_id", activity.userInfo.custId);
			activity.startActivity(intent);
		}
	}
}
