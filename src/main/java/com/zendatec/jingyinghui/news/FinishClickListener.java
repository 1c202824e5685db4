/*
 * Ends the news list screen when its title-bar back control is tapped.
 */
package com.zendatec.jingyinghui.news;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	private NewsActivity activity;

	FinishClickListener(NewsActivity newsActivity) {
		activity = newsActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
