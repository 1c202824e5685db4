/*
 * Message handler for the bank card activity; any what value other than 0 is dropped.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 银行卡页面的消息处理类。收到消息0时隐藏对应视图。
 */
final class BankCardHandler extends Handler {
	private MyBankCardActivity activity;

	BankCardHandler(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The null check makes a message that arrives before the layout is bound do nothing.
			if (activity.bankInfoLayout != null) {
				activity.bankInfoLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
