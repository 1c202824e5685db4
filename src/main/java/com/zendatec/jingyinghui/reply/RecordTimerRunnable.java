/*
 * Background loop that counts recording seconds and posts the formatted time to messageHandler
 * once a second, until isRecording is cleared or 59 seconds are reached.
 */
package com.zendatec.jingyinghui.reply;

import android.os.Message;

final class RecordTimerRunnable implements Runnable {

	private PublishReplyActivity activity;
	
	RecordTimerRunnable(PublishReplyActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void run() {
		while(activity.isRecording)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		    if (activity.seconds == 59) {
		    	activity.minutes = 1;
		    }
		    ++activity.seconds;
		    // The text is 0, the minutes, a colon and two-digit seconds: 7 seconds gives 00 : 07
		    // and 42 seconds gives 00 : 42.
		    String text = "0" + activity.minutes + " : ";
            if (activity.seconds > 9) {
            	text += (activity.seconds + "");
            } else {
            	text += ("0" + activity.seconds);
            }
            Message message = activity.messageHandler.obtainMessage();
            message.what = 1;
            message.obj = text;
            activity.messageHandler.sendMessage(message);
            // At 59 seconds the max-time message is posted and the loop ends.
            if (activity.seconds == 59) {
                message = activity.messageHandler.obtainMessage();
                message.what = 9;
                activity.messageHandler.sendMessage(message);
				break;
			}
		}
	}

}
