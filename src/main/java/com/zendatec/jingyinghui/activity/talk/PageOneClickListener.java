/*
 * Asks MessageListActivity to select tab 1 through selectTab when the view it is attached to is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PageOneClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	PageOneClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.selectTab(1);
	}
}
