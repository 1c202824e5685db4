/*
 * Handles the what=0 messages posted by CountdownTask. Each one lowers the activity's countdown by
 * one and shows the new value on the skip view. Once the countdown reaches zero or below, it
 * cancels the timer and closes the ad.
 */
package com.zendatec.jingyinghui.activity;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	
	private ADActivity activity;

	CountdownHandler(ADActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.countdown = activity.countdown - 1;
			activity.skipView.setText(activity.countdown + " 跳过");
			if(activity.countdown <= 0){
				ADActivity.cancelTimerAndFinish(activity);
			}
			break;
		}
	}
}
