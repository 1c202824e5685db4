package com.zendatec.jingyinghui.message;

import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;

/**
 * Builds the one-line preview text of a message, prefixing the sender label only when field e is 2
 * and the sender is neither ids 10000/10002 nor the current user.
 */
public final class MessageFormatter {

	public static String format(EliteMsg msg) {

		String content = msg.m;
		String s = JingYingHuiApplication.getInstance().getStatusText(msg.l);

		if (msg.l.equals("1") || s.equals(""))
			s = content;

		if (msg.e == 2 && !TextUtils.isEmpty(msg.j) && msg.i != 10002 && msg.i != 10000 && !JingYingHuiApplication.appPrefs.getUserId().equals(msg.i + "") && msg.z != 1)
			return msg.j + ": " + s;
		else
			return s;		
	}
}
