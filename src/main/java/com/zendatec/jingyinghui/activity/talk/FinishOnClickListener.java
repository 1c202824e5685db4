/*
 * Closes the given group manager list activity when the view it is attached to is clicked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener{
	private GroupManagerListActivity activity;

	FinishOnClickListener(GroupManagerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
