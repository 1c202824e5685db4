/*
 * Stores one summary row per sender and chat type in the TOP_MSG table, holding the latest message
 * content, time and unread count, through the chat service obtained from JingYingHuiApplication.
 * Reads are static and return EliteTopMsg objects filled column by column. Writes are synchronized
 * instance methods, so they serialize on the DAO instance, while the static reads take no lock.
 * saveTopMsg is the entry point for saving: it calls getMsgCount, and an empty string there means
 * no matching row exists, so it inserts; otherwise it overwrites the row found by from_cust_id and
 * chat_type. The other writers change single columns, reset the unread count or delete rows under
 * that same key pair.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

import java.util.ArrayList;

/**
 * 顶部新消息表
 * <p>
 * 1、记录内容
 * 最新群聊天和最新私聊消息摘要 
 * 2、记录字段
 * 编号	序号
 * 消息ID
 * 消息类型
 * 消息时间
 * 聊天类型
 * 发送者ID
 * 消息类别
 * 未读消息数量
 */
public final class TopMsgDao {
	
	/**
	 * 获取所有顶部新消息
	 * @return 新消息列表
	 */
	public static ArrayList<EliteTopMsg> getAllTopMsgs() {
		
		// Rows come back newest first because of the msg_time desc order, so index 0 of the result
		// is the most recent conversation.
		Cursor cursor = JingYingHuiApplication.getInstance().getChatService().rawQuery(
				"select * from TOP_MSG order by msg_time desc");
		// 缓存消息列表中的所有消息
		ArrayList<EliteTopMsg> topMsgList = new ArrayList<EliteTopMsg>();
		// A null cursor yields an empty list rather than null.
		if (cursor != null) {

			// 取出消息
			cursor.moveToFirst();
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			while (!cursor.isAfterLast()) {
				EliteTopMsg topMsg = new EliteTopMsg();
				// 获得游标所指向列的下标
				int msgNoIndex = cursor.getColumnIndex("msg_no");
				int msgIdIndex = cursor.getColumnIndex("msg_id");
				int msgTypeIndex = cursor.getColumnIndex("msg_type");
				int chatTypeIndex = cursor.getColumnIndex("chat_type");
				int msgTimeIndex = cursor.getColumnIndex("msg_time");
				int fromCustTypeIndex = cursor.getColumnIndex("from_cust_id");
				int contentIndex = cursor.getColumnIndex("content");
				int categoryIndex = cursor.getColumnIndex("category");
				int msgCountIndex = cursor.getColumnIndex("msgcount");
				int fromNameIndex = cursor.getColumnIndex("from_name");
				int isEditorIndex = cursor.getColumnIndex("is_editor");

				// 设置消息属性
				topMsg.msgNo = cursor.getString(msgNoIndex);
				topMsg.msgId = cursor.getString(msgIdIndex);
				topMsg.msgType = cursor.getString(msgTypeIndex);
				topMsg.chatType = cursor.getInt(chatTypeIndex);
				topMsg.msgTime = cursor.getLong(msgTimeIndex);
				topMsg.fromCustId = cursor.getLong(fromCustTypeIndex);
				topMsg.content = cursor.getString(contentIndex);
				topMsg.msgCount = cursor.getInt(msgCountIndex);
				topMsg.category = cursor.getString(categoryIndex);
				topMsg.fromName = cursor.getString(fromNameIndex);
				topMsg.isEditor = cursor.getInt(isEditorIndex);
				// 添加到消息列表
				topMsgList.add(topMsg);
				cursor.moveToNext();
			}
			// The cursor is closed only on the non-null path, after every row has been copied into
			// plain objects.
			cursor.close();
		}

		return topMsgList;
	}
	
	/**
	 * 获取下一最新消息 
	 * @param fromCustId	发送者ID
	 * @param chatType		聊天类型
	 * @return 最新消息
	 */
	public static EliteTopMsg getLastTopMsg(long fromCustId, int chatType) {
		// The filter is built as from_cust_id = '<id>' AND chat_type=<type>; for id 42 and type 1
		// that gives from_cust_id = '42' AND chat_type=1.
		Cursor cursor = JingYingHuiApplication.getInstance().getChatService().queryPage(1,
				0, "TOP_MSG", "_id", " from_cust_id" + " = '" + fromCustId+"' AND chat_type="+chatType);
		
		// 最新消息
		EliteTopMsg topMsg = new EliteTopMsg();

		// moveToLast takes the final row the cursor holds. With no match or a null cursor, the
		// method returns a fresh EliteTopMsg with default fields, never null.
		if (cursor != null && cursor.moveToLast()) {
			// 获得游标所指向列的下标
			int msgNoIndex = cursor.getColumnIndex("msg_no");
			int msgIdIndex = cursor.getColumnIndex("msg_id");
			int msgTypeIndex = cursor.getColumnIndex("msg_type");
			int chatTypeIndex = cursor.getColumnIndex("chat_type");
			int msgTimeIndex = cursor.getColumnIndex("msg_time");
			int fromCustTypeIndex = cursor.getColumnIndex("from_cust_id");
			int contentIndex = cursor.getColumnIndex("content");
			int categoryIndex = cursor.getColumnIndex("category");
			int msgCountIndex = cursor.getColumnIndex("msgcount");
			int fromNameIndex = cursor.getColumnIndex("from_name");;
			int isEditorIndex = cursor.getColumnIndex("is_editor");

			// 获取各个字段值
			int _id = cursor.getInt(cursor
					.getColumnIndex("_id"));
			
			topMsg.msgNo = cursor.getString(msgNoIndex);
			topMsg.msgId = cursor.getString(msgIdIndex);
			topMsg.msgType = cursor.getString(msgTypeIndex);
			topMsg.chatType = cursor.getInt(chatTypeIndex);
			topMsg.msgTime = cursor.getLong(msgTimeIndex);
			topMsg.fromCustId = cursor.getLong(fromCustTypeIndex);
			topMsg.content = cursor.getString(contentIndex);
			topMsg.msgCount = cursor.getInt(msgCountIndex);
			topMsg.category = cursor.getString(categoryIndex);
			topMsg.fromName = cursor.getString(fromNameIndex);
			topMsg.isEditor = cursor.getInt(isEditorIndex);
			// This method copies the row's _id into the result; getAllTopMsgs leaves id unset.
			topMsg.id = _id;
			
		}

		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}

		return topMsg;
	}
	
	/**
	 * 保存消息
	 * @param tpMsg 消息对象
	 * @return 是否保存成功
	 */
	public final long saveTopMsg(EliteTopMsg tpMsg) {
		// An empty count string means getMsgCount found no row for this sender and chat type, so a
		// new row is inserted. Any other value, including "0", leads to an update of the existing
		// row.
		if (getMsgCount(tpMsg.fromCustId, tpMsg.chatType).equals("")) {
			return insertTopMsg(tpMsg);
		} else {
			return updateTopMsg(tpMsg);
		}
	}
	
	/**
	 * 根据消息DAO 获取消息数
	 * @param fromCustId		发送者ID
	 * @param chatType			聊天类型
	 * @return 消息数
	 */
	public static String getMsgCount(long fromCustId, int chatType) {
		// The loop below keeps the msgcount of the last matching row, so when one key has
		// duplicate rows, the last one wins.
		String where = "select * from TOP_MSG where (from_cust_id='" + fromCustId
				+ "' AND chat_type=" + chatType + ")";

		Cursor cursor = JingYingHuiApplication.getInstance().getChatService().rawQuery(where);
		// The count stays empty when the cursor is null or no row matches, and saveTopMsg treats
		// that as an absent row.
		String count = "";
		if (cursor != null) {

			// 取出消息
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				int countIndex = cursor
						.getColumnIndex("msgcount");
				count = cursor.getString(countIndex);
			}
			cursor.close();
		}

		return count;
	}
	
	/**
	 * 查询发消息者名字
	 * @param fromCustId	发送者ID
	 * @return 名字
	 */
	public static String getFromName(long fromCustId) {
		// The query is restricted to chat_type 1, and unlike getMsgCount the id is not quoted
		// here.
		String where = "select * from TOP_MSG where (from_cust_id=" + fromCustId
				+ " AND chat_type=1)";

		Cursor cursor = JingYingHuiApplication.getInstance().getChatService().rawQuery(where);
		// The name stays empty when no chat_type 1 row exists for the sender; with several rows,
		// the last one's from_name is returned.
		String name = "";
		if (cursor != null) {

			// 取出消息
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				int fromNameIndex = cursor.getColumnIndex("from_name");
				name = cursor.getString(fromNameIndex);
			}
			cursor.close();
		}

		return name;
	}
	
	/**
	 * 重置未读消息数量
	 */
	public final synchronized void resetMsgCount(long fromCustId, int chatType) {
		// 设置where表达式
		String whereExpr = "from_cust_id=? and chat_type=?";
		// The id and chat type are bound as strings through the ? placeholders instead of being
		// concatenated into the SQL.
		String[] whereArgs = { String.valueOf(fromCustId),
				String.valueOf(chatType) };

		// 创建ContentValues
		ContentValues contentValues = new ContentValues();
		// Only msgcount changes; content, time and sender name stay as they were.
		contentValues.put("msgcount", 0);
		JingYingHuiApplication.getInstance().getChatService().updateRecord("TOP_MSG", contentValues,
				whereExpr, whereArgs);
	}
	
	/**
	 * 删除消息
	 * @param fromCustId	发送者ID
	 * @param chatType		聊天类型
	 */
	public final synchronized void deleteTopMsg(long fromCustId, int chatType) {
		// 设置删除条件
		String whereExpr = "from_cust_id=? and chat_type=?";
		String[] whereArgs = { String.valueOf(fromCustId),
				String.valueOf(chatType) };
		// Removes every row for this sender and chat type.
		JingYingHuiApplication.getInstance().getChatService().delete("TOP_MSG", whereExpr, whereArgs);
	}
	
	public final synchronized void deleteAllTopMsgs() {
		
		// A null where clause and null args delete every row in TOP_MSG.
		JingYingHuiApplication.getInstance().getChatService().delete("TOP_MSG", null, null);
	}
	
	/**
	 * 插入消息
	 * @param tpMsg 消息对象
	 * @return 是否插入成功
	 */
	private synchronized long insertTopMsg(EliteTopMsg tpMsg) {

		// 创建用来保存数据的ContentValues对象
		ContentValues values = new ContentValues();
		// Stays 0 when building the values or the insert throws, because the exception is printed
		// and swallowed.
		long result = 0;
		try {
			values.put("msg_no", tpMsg.msgNo);
			// A null msgId or fromName is written as SQL NULL explicitly.
			if (tpMsg.msgId == null) {
				values.putNull("msg_id");
			} else {
				values.put("msg_id", tpMsg.msgId);
			}
			values.put("msg_type", tpMsg.msgType);
			values.put("chat_type", tpMsg.chatType);
			values.put("msg_time", tpMsg.msgTime);
			values.put("from_cust_id", tpMsg.fromCustId);
			values.put("content", tpMsg.content);
			values.put("category", tpMsg.category);
			values.put("msgcount", tpMsg.msgCount);
			if (tpMsg.fromName == null) {
				values.putNull("from_name");
			} else {
				values.put("from_name", tpMsg.fromName);
			}
			values.put("is_editor", tpMsg.isEditor);

			// 插入数据
			result = JingYingHuiApplication.getInstance().getChatService().insert("TOP_MSG", values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns whatever the chat service insert yields, or 0 after an exception.
		return result;
	}
	
	/**
	 * 更新一条消息
	 * @param tpMsg 消息对象
	 * @return 是否更新成功
	 */
	public final synchronized long updateTopMsg(EliteTopMsg tpMsg) {
		// Rows are keyed by from_cust_id and chat_type, the same pair that saveTopMsg checked
		// before choosing an update.
		String whereStr = "from_cust_id=? and chat_type=?";
		String[] whereArgs = { String.valueOf(tpMsg.fromCustId),
				String.valueOf(tpMsg.chatType) };

		boolean result = false;

		ContentValues values = new ContentValues();
		try {
			values.put("msg_no", tpMsg.msgNo);
			if (tpMsg.msgId == null) {
				values.putNull("msg_id");
			} else {
				values.put("msg_id", tpMsg.msgId);
			}
			values.put("msg_type", tpMsg.msgType);
			values.put("chat_type", tpMsg.chatType);
			values.put("msg_time", tpMsg.msgTime);
			values.put("from_cust_id", tpMsg.fromCustId);
			values.put("content", tpMsg.content);
			values.put("category", tpMsg.category);
			values.put("msgcount", tpMsg.msgCount);
			// A null or empty fromName leaves the stored from_name untouched, unlike insertTopMsg,
			// which stores NULL.
			if (!TextUtils.isEmpty(tpMsg.fromName)) {
				values.put("from_name", tpMsg.fromName);
			}
			values.put("is_editor", tpMsg.isEditor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The update runs even if filling the values threw; in that case only the columns put
		// before the exception are written.
		result = JingYingHuiApplication.getInstance().getChatService().updateRecord("TOP_MSG",
				values, whereStr, whereArgs);

		// The boolean from updateRecord is mapped to 1 or 0. So saveTopMsg returns 1 or 0 after an
		// update, but returns the insert result after an insert.
		return result?1:0;
	}
	
	/**
	 * 更新发送者消息表头信息
	 * @param fromCustId	发送者ID
	 * @param nickname		昵称
	 * @return 更新的行数
	 */
	public final synchronized int updateFromName(long fromCustId, String nickname) {
		String[] columns = {"from_name"};
		String[] vals = {nickname};
		
		String whereExpr = "from_cust_id=? and chat_type=?";
		// Fixed to chat_type 2, so only those rows get the new nickname. The chat_type 1 rows that
		// getFromName reads are left alone.
		String[] whereArgs = { String.valueOf(fromCustId),
								String.valueOf(2) };
		
		// Returns the row count reported by updateColumns.
		return JingYingHuiApplication.getInstance().getChatService().updateColumns("TOP_MSG", columns, vals, 
				whereExpr, whereArgs);
	}
	
	/**
	 * Writes one named column, as a string value, into every row matching the sender and chat
	 * type.
	 */
	public final synchronized void updateColumn(long fromCustId, int chatType, String column, String val) {
		String whereExpr = "from_cust_id=? and chat_type=?";
		String[] whereArgs = { String.valueOf(fromCustId),
								String.valueOf(chatType) };
		
		String[] columns = {column};
		String[] vals = {val};
		
		JingYingHuiApplication.getInstance().getChatService().updateColumns("TOP_MSG", columns, vals, 
				whereExpr, whereArgs);
	}
	
	
	/**
	 * 更新消息显示内容
	 * @param fromCustId	发送者ID
	 * @param chatType		聊天类型
	 * @param tpMsg			要更新的消息
	 */
	public final synchronized void updateMsgContent(long fromCustId, int chatType, EliteTopMsg tpMsg) {
		// Only time, content and category change; the unread count and sender name are kept.
		String[] columns = {"msg_time", "content", "category"};
		// msgTime is passed as its decimal string, so 1500 becomes "1500".
		String[] vals = {String.valueOf(tpMsg.msgTime), tpMsg.content, tpMsg.category};
		
		String whereExpr = "from_cust_id=? and chat_type=?";
		String[] whereArgs = { String.valueOf(fromCustId),
								String.valueOf(chatType) };
		
		JingYingHuiApplication.getInstance().getChatService().updateColumns("TOP_MSG", columns, vals, 
				whereExpr, whereArgs);
	}
}
