/*
 * Timer task that calls TabMenuActivity.startLoading for its activity on each run; it runs on the
 * Timer's thread, not the UI thread.
 */
package com.zendatec.jingyinghui.activity;

import java.util.TimerTask;

final class TabMenuRefreshTask extends TimerTask {
	private TabMenuActivity activity;

	TabMenuRefreshTask(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TabMenuActivity.startLoading(this.activity);
	}
}
