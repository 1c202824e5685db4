/*
 * Asks MessageListActivity to select tab 3 through selectTab when the view it is attached to is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PageThreeClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	PageThreeClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.selectTab(3);
	}
}
