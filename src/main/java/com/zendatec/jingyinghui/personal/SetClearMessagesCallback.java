/*
 * Runs when the clear-all choice is confirmed. It deletes stored messages and top messages,
 * broadcasts the clear action to any registered receivers, toasts success and sets enabledFlag.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class SetClearMessagesCallback implements IndexSelectListener {
	private SetActivity activity;

	SetClearMessagesCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int which) {
		activity.preferenceHolder.deleteAll();
		activity.settingsHolder.deleteAllTopMsgs();

		// 清空库
		Intent intent = new Intent();
		intent.setAction("com.zendatec.jingyinghui.msg.SETTING_CLEAR_ALL_MSG_ACTION");
		activity.sendBroadcast(intent);

		// 提示用户清除成功
		JingYingHuiApplication
				.showToastById(R.string.set_msg_clear_all_sucess);

		JingYingHuiApplication.enabledFlag = true;
	}
}
