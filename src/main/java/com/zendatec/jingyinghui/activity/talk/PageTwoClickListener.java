/*
 * Asks MessageListActivity to select tab 2 through selectTab when the view it is attached to is
 * clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PageTwoClickListener implements View.OnClickListener {
	private MessageListActivity activity;
	
	PageTwoClickListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		this.activity.selectTab(2);
	}
}
