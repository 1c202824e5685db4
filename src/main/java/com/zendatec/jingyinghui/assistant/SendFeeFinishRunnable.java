/*
 * A Runnable that finishes the fee activity, for code that schedules the close instead of calling
 * finish directly.
 */
package com.zendatec.jingyinghui.assistant;

final class SendFeeFinishRunnable implements Runnable {

	private SendAssistantFeeActivity activity;
	SendFeeFinishRunnable(final SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.finish();
	}

}
