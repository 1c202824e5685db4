/*
 * Main-thread Handler that applies UI updates sent by the timer thread and the callbacks: code 1
 * shows the given text in the timer view, code 4 clears the reply and hides the keyboard and emoji
 * panel, and code 9 shows the maximum-time notice. Any other code, such as the 8 sent from onPlay,
 * changes nothing.
 */
package com.zendatec.jingyinghui.reply;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;

/**
 * responsible for handling some activity-wide functions
 *
 */
final class PublishReplyHandler extends Handler {
	private PublishReplyActivity activity;
	PublishReplyHandler(PublishReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {//update timer text
                activity.timerText.setVisibility(View.VISIBLE);
                activity.timerText.setText("" + message.obj);
            } 
            else if (message.what==4) {//clean edit and hide emoji panel
	            activity.hideKeyboard();
	            activity.emojiPanel.setVisibility(View.GONE);
	            activity.contentEdit.setText("");
            } 
            else if (message.what == 9) {
            	 String infoText=  activity.getResources().getString(R.string.record_max_time) + "01 : 00";
            	 activity.timerText.setText(infoText);
            }        
    }
}
