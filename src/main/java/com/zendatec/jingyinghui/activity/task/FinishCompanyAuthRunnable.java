package com.zendatec.jingyinghui.activity.task;

/**
 * Finishes the company auth screen; posted with a delay by hideKeyboardDelayed.
 */
final class FinishCompanyAuthRunnable implements Runnable {
	private CompanyAuthApplyActivity activity;

	FinishCompanyAuthRunnable(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// No result is set here; CompanyAuthCallback sets it before the finish is posted.
		activity.finish();
	}
}
