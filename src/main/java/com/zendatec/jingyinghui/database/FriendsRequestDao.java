/*
 * Stores friend requests in the FRIENDS_REQUEST table through the application's chat service,
 * using SyncInfo as the row holder. Each column maps to a fixed SyncInfo field, and
 * getAllRequests, insert, update and updateByNoticeId each repeat that mapping, so a column change
 * must be made in all four. saveRequest is the write entry point. It looks up a row by sender id
 * and request type, removes the same sender's empty-typed rows when the new type is "8" or "10",
 * and then either inserts a row or overwrites the found one by _id. Reads and the lookup are
 * static, while writes are instance methods that are mostly synchronized on the instance.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.SyncInfo;

import java.util.ArrayList;

/**
 * 好友请求Dao
 */
public final class FriendsRequestDao {
	/**
	 * 获取所有请求
	 */
	public static ArrayList<SyncInfo> getAllRequests() {
		// The list is empty, never null, when the query gives no cursor or no rows.
		ArrayList<SyncInfo> list = new ArrayList<SyncInfo>();
		Cursor c = JingYingHuiApplication.getInstance().getChatService()
				.rawQuery("select * from FRIENDS_REQUEST order by _id desc");
		if (c != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				SyncInfo info = new SyncInfo();
				// syncState carries the row's _id, which update later uses as its key; the
				// descending _id order puts the newest rows first.
				info.syncState = c.getInt(c.getColumnIndex("_id"));
				info.lastSyncTime = c.getLong(c.getColumnIndex("notice_id"));
				info.syncSize = c.getLong(c.getColumnIndex("from_cust_id"));
				info.token = c.getString(c.getColumnIndex("from_cust_name"));
				info.deviceId = c.getString(c.getColumnIndex("from_school_name"));
				info.appVersion = c.getString(c.getColumnIndex("content"));
				info.account = c.getString(c.getColumnIndex("image_path"));
				info.osVersion = c.getString(c.getColumnIndex("request_type"));
				info.model = c.getString(c.getColumnIndex("request_time"));
				info.channel = c.getString(c.getColumnIndex("request_status"));
				list.add(info);
				c.moveToNext();
			}
			c.close();
		}
		return list;
	}

	/**
	 * 查找请求对应的id，没有时返回0
	 */
	private static int findRequestId(long from_cust_id, String request_type) {
		// 0 is the not-found result, so callers treat any positive value as a stored _id.
		int requestId = 0;
		// The sender id is written inside quotes, and single quotes in the type are doubled, so
		// the type a'b becomes 'a''b' in the literal; a null type is concatenated as the text
		// null.
		String sql = "select _id from FRIENDS_REQUEST where (from_cust_id='"
				+ from_cust_id + "' AND request_type='"
				+ (request_type == null ? null : request_type.replace("'", "''")) + "')";
		Cursor c = JingYingHuiApplication.getInstance().getChatService().rawQuery(sql);
		if (c != null) {
			c.moveToFirst();
			// If several rows match, each pass overwrites requestId, so the _id of the last row in
			// cursor order is returned.
			while (!c.isAfterLast()) {
				requestId = c.getInt(c.getColumnIndex("_id"));
				c.moveToNext();
			}
			c.close();
		}
		return requestId;
	}

	/**
	 * 保存请求，插入失败时返回0，否则返回1
	 */
	public final int saveRequest(SyncInfo info) {
		// Starts as success, and only a failed insert lowers it to 0; the update branch returns 1
		// whatever update reports.
		int res = 1;
		// syncSize is the sender id and osVersion the request type. The lookup runs before the
		// deletions below, so rid refers to a row of the new request's own type.
		int rid = findRequestId(info.syncSize, info.osVersion);// 先看看有没有
		// Only types "8" and "10" clear the sender's empty-typed rows, and osVersion must be
		// non-null for equals to be called.
		if (info.osVersion.equals("8")) {
			int untypedRid = findRequestId(info.syncSize, "");
			if (untypedRid > 0) {
				deleteById(untypedRid);
			}
		} else if (info.osVersion.equals("10")) {
			int untypedRid = findRequestId(info.syncSize, "");
			if (untypedRid > 0) {
				deleteById(untypedRid);
			}
			// The repeated lookup runs after the first deletion, so a second empty-typed row from
			// the same sender is also removed.
			untypedRid = findRequestId(info.syncSize, "");
			if (untypedRid > 0) {
				deleteById(untypedRid);
			}
		}
		// Example: sender 42 with type "8" and no matching row gets a new row. If a matching row
		// has _id 7, syncState becomes 7 and that row is overwritten.
		if (rid == 0) {// 没有
			long r = insert(info);
			if (r <= 0) {
				res = 0;
			}
		} else {// 有
			// Setting syncState gives update its where-argument, and it also changes the caller's
			// SyncInfo.
			info.syncState = rid;
			update(info);
		}
		return res;
	}

	/**
	 * 插入请求
	 */
	private synchronized long insert(SyncInfo info) {
		// _id is left out so the database assigns it; saveRequest treats a returned value of 0 or
		// less as failure.
		ContentValues values = new ContentValues();
		values.put("notice_id", info.lastSyncTime);
		values.put("from_cust_id", info.syncSize);
		values.put("from_cust_name", info.token);
		values.put("from_school_name", info.deviceId);
		values.put("content", info.appVersion);
		values.put("image_path", info.account);
		values.put("request_type", info.osVersion);
		values.put("request_time", info.model);
		values.put("request_status", info.channel);

		return JingYingHuiApplication.getInstance().getChatService().insert("FRIENDS_REQUEST", values);
	}

	/**
	 * 更新
	 */
	private synchronized boolean update(SyncInfo info) {
		// The key is syncState, so it must already hold a stored _id, as saveRequest ensures.
		String[] args = { String.valueOf(info.syncState) };

		ContentValues values = new ContentValues();
		values.put("notice_id", info.lastSyncTime);
		values.put("from_cust_id", info.syncSize);
		values.put("from_cust_name", info.token);
		values.put("from_school_name", info.deviceId);
		values.put("content", info.appVersion);
		values.put("image_path", info.account);
		values.put("request_type", info.osVersion);
		values.put("request_time", info.model);
		values.put("request_status", info.channel);

		return JingYingHuiApplication.getInstance().getChatService()
				.updateRecord("FRIENDS_REQUEST", values, "_id=?", args);
	}
	
	/**
     * 按notice_id更新
     */
    public final synchronized boolean updateByNoticeId(SyncInfo info) {
        // The match is on notice_id taken from lastSyncTime, so every row with that notice_id is
        // overwritten, while _id stays unchanged.
        String[] args = { String.valueOf(info.lastSyncTime) };

        ContentValues values = new ContentValues();
        values.put("notice_id", info.lastSyncTime);
        values.put("from_cust_id", info.syncSize);
        values.put("from_cust_name", info.token);
        values.put("from_school_name", info.deviceId);
        values.put("content", info.appVersion);
        values.put("image_path", info.account);
        values.put("request_type", info.osVersion);
        values.put("request_time", info.model);
        values.put("request_status", info.channel);

        return JingYingHuiApplication.getInstance().getChatService()
                .updateRecord("FRIENDS_REQUEST", values, "notice_id =?", args);
    }

	/**
	 * 删除
	 */
	public final synchronized boolean deleteById(int id) {
		// Removes at most the one row with this _id; saveRequest calls it to drop empty-typed
		// rows.
		String[] args = { String.valueOf(id) };
		return JingYingHuiApplication.getInstance().getChatService()
				.delete("FRIENDS_REQUEST", "_id=?", args);
	}

	/**
	 * 删除所有
	 */
	public final synchronized boolean deleteAll() {
		// A null where clause and null arguments remove every row in the table.
		return JingYingHuiApplication.getInstance().getChatService()
				.delete("FRIENDS_REQUEST", null, null);
	}
}
