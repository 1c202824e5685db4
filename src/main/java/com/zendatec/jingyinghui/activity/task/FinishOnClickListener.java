/*
 * Finishes the MePublisherActivity it was given whenever the view it listens to is clicked.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	private MePublisherActivity activity;
	
	FinishOnClickListener(MePublisherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
