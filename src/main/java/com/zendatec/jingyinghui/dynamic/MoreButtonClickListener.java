/*
 * A click on a feed's more button opens the activity's popup menu, passing the clicked view along.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class MoreButtonClickListener implements View.OnClickListener {
	private DynamicActivity.ActivityRef activityRef;

	MoreButtonClickListener(DynamicActivity.ActivityRef activityRef) {
		this.activityRef = activityRef;
	}

	@Override
	public final void onClick(View v) {
		DynamicActivity.showPopupMenu(activityRef.activity, v);
	}
}
