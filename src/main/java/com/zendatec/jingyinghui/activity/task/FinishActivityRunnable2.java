package com.zendatec.jingyinghui.activity.task;

/**
 * Finishes the company auth screen; posted with a delay by hideKeyboardDelayed.
 */
final class FinishActivityRunnable2 implements Runnable {
	private CompanyAuthApplyActivity activity;

	FinishActivityRunnable2(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
