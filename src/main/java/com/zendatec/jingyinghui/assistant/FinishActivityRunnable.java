/*
 * Runnable that finishes the tip activity each time it is run.
 */
package com.zendatec.jingyinghui.assistant;

final class FinishActivityRunnable implements Runnable {
	private GiveAssistantTipActivity activity;

	FinishActivityRunnable(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
