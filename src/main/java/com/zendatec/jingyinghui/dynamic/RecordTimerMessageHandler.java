package com.zendatec.jingyinghui.dynamic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;

/**
 * Shows the recording timer: what 1 and 8 show msg.obj ("mm : ss") as the time text, what 9 says
 * the 59 second limit was reached.
 */
final class RecordTimerMessageHandler extends Handler {
	private DynamicActivity activity;

	RecordTimerMessageHandler(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// What 1 and 8 show the running time from msg.obj.
		if (msg.what == 1 || msg.what == 8) {
			activity.recordHintView.setVisibility(View.VISIBLE);
			activity.recordHintView.setText(msg.obj + "");
		} else if (msg.what == 9) {
			// At the limit the text is fixed at the full minute, whatever msg.obj holds.
			activity.recordHintView.setText(activity.getResources().getString(
					R.string.reply_tip_record) + "01 : 00");
		}
	}
}
