/*
 * Main-thread handler that applies recording UI updates to UserDynamicActivity by message code:
 * StartRecordRunnable sends 1 each second and 9 at the limit, and VoiceReplyCallback sends 1 with
 * "00 : 00". Unknown codes are ignored.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class RecordStatusHandler extends Handler {
	private UserDynamicActivity activity;

	RecordStatusHandler(UserDynamicActivity activity) {
		this.activity = activity;
	}

	// 录音状态更新
	@Override
	public void handleMessage(Message msg) {
		// 更新显示时间
		if (msg.what == 1) {
			activity.recordTimeText.setVisibility(View.VISIBLE);
			// Concatenating with "" shows a null obj as the text "null".
			activity.recordTimeText.setText(msg.obj + "");
		}
		// 隐藏键盘和表情，清空输入
		else if (msg.what == 4) {
			activity.hideKeyboard();
			activity.emojiContainer.setVisibility(View.GONE);
			activity.inputEdit.setText("");
		}
		// 更新显示时间
		else if (msg.what == 8) {
			activity.recordTimeText.setVisibility(View.VISIBLE);
			activity.recordTimeText.setText(msg.obj + "");
		}
		// 显示录音提示与时长
		else if (msg.what == 9) {
			// Puts a fixed "01 : 00" after the tip text, whatever the last tick showed.
			String temp = activity.getResources().getString(R.string.reply_tip_record) + "01 : 00";
			activity.recordTimeText.setText(temp);
		}
	}
}
