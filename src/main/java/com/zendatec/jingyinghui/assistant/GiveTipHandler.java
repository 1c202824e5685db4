/*
 * Message handler for the tip activity; any what value other than 0 is dropped.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 打赏页面的消息处理类。收到消息0时隐藏加载框。
 */
final class GiveTipHandler extends Handler {
	private GiveAssistantTipActivity activity;

	GiveTipHandler(GiveAssistantTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The null check makes a message that arrives before progressView is bound do nothing.
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
