package com.zendatec.jingyinghui.message;

import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;

/**
 * Builds the one-line preview text of a message, prefixing the sender name only in a group chat
 * (chatType 2) when the sender is neither ids 10000/10002 nor the current user.
 */
public final class MessageFormatter {

	public static String format(EliteMsg msg) {

		String content = msg.content;
		String s = JingYingHuiApplication.getInstance().getStatusText(msg.category);

		if (msg.category.equals("1") || s.equals(""))
			s = content;

		if (msg.chatType == 2 && !TextUtils.isEmpty(msg.fromCustName) && msg.fromCustId != 10002 && msg.fromCustId != 10000 && !JingYingHuiApplication.appPrefs.getUserId().equals(msg.fromCustId + "") && msg.isSys != 1)
			return msg.fromCustName + ": " + s;
		else
			return s;		
	}
}
