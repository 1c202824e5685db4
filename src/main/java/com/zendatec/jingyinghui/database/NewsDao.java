package com.zendatec.jingyinghui.database;

import android.content.ContentValues;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;

/**
 * 精英圈 (NEWS table) data access; the news screens hold one, and clear the table through the
 * application's database directly.
 */
public final class NewsDao {

	/**
	 * Stores a pushed news message (category 11): its content is the news JSON ({"list": [...]})
	 * that NewsAdapter shows, its time in milliseconds.
	 */
	public final synchronized long saveNews(EliteMsg msg) {
		// Synchronized, so two pushes cannot insert at the same time through this object.
		ContentValues values = new ContentValues();
		values.put("from_cust_name", msg.fromCustName);
		values.put("from_cust_id", msg.fromCustId);
		values.put("category", msg.category);
		// The message time is in seconds and the table stores milliseconds as text, e.g.
		// 1700000000 becomes "1700000000000".
		values.put("time", String.valueOf(msg.msgTime * 1000));
		values.put("news_json", msg.content);
		values.put("msg_id", msg.msgId);
		return JingYingHuiApplication.getInstance().getChatService().insert("NEWS", values);
	}
}
