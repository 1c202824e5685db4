/*
 * Callbacks send an empty message 0 here to remove the loading cover once an upload or submission
 * has ended.
 */
package com.zendatec.jingyinghui.activity.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Any message hides the company auth screen's loading cover.
 */
final class HideLoadingHandler extends Handler {
	private CompanyAuthApplyActivity activity;

	HideLoadingHandler(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// When contentView is null, the message does nothing.
		if (activity.contentView != null) {
			activity.contentView.setVisibility(View.GONE);
		}
	}
}
