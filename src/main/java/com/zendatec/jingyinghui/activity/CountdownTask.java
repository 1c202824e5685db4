/*
 * Timer task that posts a what=0 message to the activity's handler on each run, so the countdown
 * changes happen on the handler's thread and not on the timer thread.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	private ADActivity activity;

	CountdownTask(ADActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message message = activity.handler.obtainMessage();
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
