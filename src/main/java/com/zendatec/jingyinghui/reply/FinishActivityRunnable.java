/*
 * Runnable that finishes the activity; finishAfterDelay posts it with a 300 ms delay.
 */
package com.zendatec.jingyinghui.reply;

final class FinishActivityRunnable implements Runnable {
	private PublishReplyActivity activity;
	
	FinishActivityRunnable(PublishReplyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		activity.finish();
	}
}
