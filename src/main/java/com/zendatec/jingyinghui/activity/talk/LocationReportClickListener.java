/*
 * Opens the location report screen for a result. The result comes back to MessageListActivity
 * under request code 112.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.map.baidu.GaoDeLocationReportActivity;

final class LocationReportClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	LocationReportClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View send) {
		Intent intent = new Intent(this.activity, GaoDeLocationReportActivity.class);
		this.activity.startActivityForResult(intent, 112);
	}
}
