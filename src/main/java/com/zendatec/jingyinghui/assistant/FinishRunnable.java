package com.zendatec.jingyinghui.assistant;

/**
 * A Runnable that finishes the pay order activity when it runs.
 */
final class FinishRunnable implements Runnable {
	private PayOrderActivity activity;
	FinishRunnable(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
