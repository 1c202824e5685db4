/*
 * Reads and writes chat messages in the MSG table through the chat service returned by
 * JingYingHuiApplication. Its query, queryOrdered, queryPage, insert, delete, execSQL and
 * updateColumns calls have the same shape as the DatabaseManager methods. The static loaders turn
 * matching rows into EliteMsg objects, either as a flat list or as a ChatPage that interleaves
 * time-separator entries. The instance methods insert, delete and update rows and are synchronized
 * on the MessageDao object, so writes through one object never overlap. Rows are picked by _id for
 * single-message changes, by msg_no plus sender for send status, and by chat_id or the two user
 * ids for bulk deletes.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;
import com.selrelio.model.ChatPage;

import java.sql.SQLException;
import java.util.ArrayList;

public final class MessageDao {

    /**
     * <h2>获取对话table里的内容</h2>.
     * 
     * @param myUserId
     * @param otherUserId
     * @param chat_id
     * @return
     */
    public static ArrayList<EliteMsg> loadMessages(long myUserId, long otherUserId,
            long chat_id) {

        // 根据条件筛选数据库，获取结果
        // 条件
        StringBuilder where = new StringBuilder();
        // A chat_id of 0 selects private messages exchanged in either direction between the two
        // users; any other value selects every message of that chat_id. Both forms also require
        // category=2. For users 1 and 2 the first form is ((from_cust_id=1 AND to_cust_id=2) OR
        // (from_cust_id=2 AND to_cust_id=1)) AND category=2.
        if (chat_id == 0) {
            where.append(" ((from_cust_id=").append(myUserId).append(" AND to_cust_id=")
                    .append(otherUserId).append(") OR (from_cust_id=").append(otherUserId)
                    .append(" AND to_cust_id=").append(myUserId).append(")) AND category=2");
        } else {
            where.append(" (chat_id=").append(chat_id).append(") AND category=2");
        }
        // Rows arrive in ascending _id order, and a null cursor yields an empty list.
        Cursor cr = JingYingHuiApplication.getInstance().getChatService().queryOrdered(
                "MSG", "_id", where.toString());

        // 将Cursor中的记录转为EliteMsg对象
        ArrayList<EliteMsg> messageArray = new ArrayList<EliteMsg>();

        // 对获取的结果集进行处理
        if (cr != null) {
            // 遍历结果集
            for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                EliteMsg messageItem = new EliteMsg();
                int index_id = cr.getColumnIndex("_id");
                int index_msg_no = cr.getColumnIndex("msg_no");
                int index_msg_id = cr.getColumnIndex("msg_id");
                int index_category = cr.getColumnIndex("category");
                int index_content = cr.getColumnIndex("content");
                int index_file_path = cr.getColumnIndex("file_path");
                int index_file_size = cr.getColumnIndex("file_size");

                // Only these seven columns are copied; the other EliteMsg fields are not set here.
                messageItem.id = cr.getInt(index_id);
                messageItem.msgNo = cr.getString(index_msg_no);
                messageItem.msgId = cr.getString(index_msg_id);
                messageItem.category = cr.getString(index_category);
                messageItem.content = cr.getString(index_content);
                messageItem.filePath = cr.getString(index_file_path);
                messageItem.fileSize = cr.getString(index_file_size);

                // Inserting at index 0 reverses the ascending cursor order, so the list ends
                // highest _id first; rows with _id 3, 5 and 9 give [9, 5, 3].
                messageArray.add(0, messageItem);
            }
            cr.close();
        }
        return messageArray;
    }

    public static ChatPage loadMessagePage(int size, int index, long myUserId, long msg_cust_id,
            long chat_id) {

        // 根据条件筛选数据库，获取结果
        // 条件
        StringBuilder where = new StringBuilder();
        // Unlike loadMessages, no category filter is applied.
        if (chat_id == 0) {
            where.append(" (from_cust_id=").append(myUserId).append(" AND to_cust_id=")
                    .append(msg_cust_id).append(") OR (from_cust_id=").append(msg_cust_id)
                    .append(" AND to_cust_id=").append(myUserId).append(")");
        } else {
            where.append(" (chat_id=").append(chat_id).append(")");
        }

        // queryPage sorts by _id descending with LIMIT size OFFSET index, so index counts rows,
        // not pages. Size 20 with index 20 returns the 21st to 40th newest messages.
        Cursor cr = JingYingHuiApplication.getInstance().getChatService().queryPage(
                size, index, "MSG", "_id", where.toString());

        // 将Cursor中的记录转为SquareMessageItem对象
        ArrayList<SquareMessageItem> messageArray = new ArrayList<SquareMessageItem>();
        // pageCount is incremented once for each time separator added, and nothing else sets it
        // here. If the cursor is null, the page is returned without setEntities being called.
        ChatPage mChatPage = new ChatPage();
        // 对获取的结果集进行处理
        if (cr != null) {
            // 遍历结果集
            long time_ = 0;
            // time_ holds the newest msgTime of the current group. Rows arrive newest first and
            // each is inserted at index 0, so the finished list runs oldest first.
            for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
                EliteMsg messageItem = new EliteMsg();
                int index_id = cr.getColumnIndex("_id");
                int index_msg_no = cr.getColumnIndex("msg_no");
                int index_msg_type = cr.getColumnIndex("msg_type");
                int index_msg_id = cr.getColumnIndex("msg_id");
                int index_chat_type = cr.getColumnIndex("chat_type");
                int index_msg_time = cr.getColumnIndex("msg_time");
                int index_msg_expire_time = cr.getColumnIndex("msg_expire_time");
                int index_chat_id = cr.getColumnIndex("chat_id");
                int index_from_cust_id = cr.getColumnIndex("from_cust_id");
                int index_to_cust_id = cr.getColumnIndex("to_cust_id");
                int index_category = cr.getColumnIndex("category");
                int index_content = cr.getColumnIndex("content");
                int index_send_status = cr.getColumnIndex("send_status");
                int index_file_path = cr.getColumnIndex("file_path");
                int index_file_size = cr.getColumnIndex("file_size");
                int index_duration = cr.getColumnIndex("durationTime");
                int index_video = cr.getColumnIndex("video");
                int index_have_read = cr.getColumnIndex("have_read");
                int index_insert_time = cr.getColumnIndex("insert_time");
                int index_latitude = cr.getColumnIndex("latitude");
                int index_longitude = cr.getColumnIndex("longitude");
                int index_is_sys = cr.getColumnIndex("is_sys");
                int index_from_cust_name = cr.getColumnIndex("from_cust_name");
                int index_file_name = cr.getColumnIndex("file_name");

                messageItem.id = cr.getInt(index_id);
                messageItem.msgNo = cr.getString(index_msg_no);
                messageItem.msgType = cr.getString(index_msg_type);
                messageItem.msgId = cr.getString(index_msg_id);
                messageItem.chatType = cr.getInt(index_chat_type);
                messageItem.msgTime = cr.getLong(index_msg_time);
                messageItem.msgExpireTime = cr.getString(index_msg_expire_time);
                messageItem.chatId = cr.getLong(index_chat_id);
                messageItem.fromCustId = cr.getLong(index_from_cust_id);
                messageItem.toCustId = cr.getLong(index_to_cust_id);
                messageItem.category = cr.getString(index_category);
                messageItem.content = cr.getString(index_content);
                messageItem.sendStatus = cr.getString(index_send_status);
                messageItem.filePath = cr.getString(index_file_path);
                messageItem.fileSize = cr.getString(index_file_size);
                messageItem.durationTime = cr.getInt(index_duration);
                messageItem.video = cr.getString(index_video);
                messageItem.haveRead = cr.getInt(index_have_read);
                messageItem.insertTime = cr.getString(index_insert_time);
                messageItem.latitude = cr.getString(index_latitude);
                messageItem.longitude = cr.getString(index_longitude);
                messageItem.isSys = cr.getInt(index_is_sys);
                messageItem.fromCustName = cr.getString(index_from_cust_name);
                messageItem.fileName = cr.getString(index_file_name);
                // A msgTime of 0 leaves time_ at 0, so the next row starts the group instead.
                if (time_ == 0) {
                    time_ = messageItem.msgTime;
                }
                // 与上一个分隔时间相差300及以上时插入时间分隔项
                long tameCount = time_ - messageItem.msgTime;
                // A separator is added once a row is 300 or more older than the group's newest
                // time, and it carries that newest time. For msgTimes 1000, 950 and 600 the list
                // becomes [m600, sep1000, m950, m1000] before the final step.
                if (tameCount >= 5 * 60) {
                    SquareMessageItem timeSectionItem = new SquareMessageItem();
                    EliteMsg timeMsg = new EliteMsg();
                    // Category "-1" marks an entry as a time separator, and the check after the
                    // loop relies on that value.
                    timeMsg.category = "-1";
                    timeMsg.msgTime = time_;
                    timeSectionItem.isDownloading=false;
                    timeSectionItem.isPlaying=false;
                    timeSectionItem.message = timeMsg;
                    messageArray.add(0, timeSectionItem);
                    // The row that triggered the separator starts the next group.
                    time_ = messageItem.msgTime;
                    mChatPage.pageCount ++;
                }
                SquareMessageItem item = new SquareMessageItem();
                item.isDownloading=false;
                item.isPlaying=false;
                item.message = messageItem;
                messageArray.add(0, item);
            }

            // If the list does not already begin with a separator, one carrying the last group's
            // time_ is added at the front. The example above thus ends as [sep600, m600, sep1000,
            // m950, m1000] with pageCount 2, while an empty cursor adds none.
            if (!messageArray.isEmpty()
                    && !"-1".equals(messageArray.get(0).message.category)) {
                SquareMessageItem timeSectionItem = new SquareMessageItem();
                EliteMsg timeMsg = new EliteMsg();
                timeMsg.category = "-1";
                timeMsg.msgTime = time_;
                timeSectionItem.isDownloading=false;
                timeSectionItem.isPlaying=false;
                timeSectionItem.message = timeMsg;
                messageArray.add(0, timeSectionItem);
                mChatPage.pageCount ++;
            }
            // Every value was copied out of the cursor before this point, so closing it afterwards
            // does not affect the list.
            mChatPage.setEntities(messageArray);
            cr.close();
        }
        return mChatPage;
    }

    /**
     * <h2>插入信息入对话</h2>.
     * <p>
     * <strong>说明：</strong>bool为false时，若已存在相同msg_id的消息则返回-1.
     * </p>
     * 
     * @param message
     * @param bool
     * @return
     */
    public final synchronized long saveMessage(EliteMsg message, boolean bool) {
        // Stays 0 only if building the values throws; otherwise it is whatever the chat service's
        // insert returns.
        long result = 0;
        ContentValues values = new ContentValues();
        // With bool false, a message whose msg_id already exists in MSG is not inserted and -1 is
        // returned. A null cursor from the lookup counts as no match, so the insert goes ahead.
        if (!bool) {
            final String SQL_SEARCH_ORIGIMSG = "msg_id = ?";
            String whereValue  = message.msgId;
            Cursor cur = JingYingHuiApplication.getInstance().getChatService().query("MSG", SQL_SEARCH_ORIGIMSG,
                    new String[] {whereValue }, null);
            boolean flag = false;
            if (cur != null) {
                if (cur.getCount() > 0) {
                    flag = true;
                }
                cur.close();
            }
            if (flag) {
                return -1;
            }
        }
        // 将数据装入ContentValues
        try {
            // Each nullable text field goes through putNullableString so that a null Java string
            // becomes SQL NULL; the numeric fields are stored as numbers.
            putNullableString(values, "msg_no", message.msgNo);
            putNullableString(values, "msg_type", message.msgType);
            putNullableString(values, "msg_id", message.msgId);
            values.put("chat_type", message.chatType);
            values.put("msg_time", message.msgTime);
            putNullableString(values, "msg_expire_time", message.msgExpireTime);
            values.put("chat_id", message.chatId);
            values.put("from_cust_id", message.fromCustId);
            putNullableString(values, "from_cust_name", message.fromCustName);
            values.put("to_cust_id", message.toCustId);
            putNullableString(values, "category", message.category);
            putNullableString(values, "content", message.content);
            putNullableString(values, "send_status", message.sendStatus);
            putNullableString(values, "file_path", message.filePath);
            putNullableString(values, "file_size", message.fileSize);
            values.put("durationTime", message.durationTime);
            putNullableString(values, "video", message.video);
            values.put("have_read", message.haveRead);
            putNullableString(values, "insert_time", message.insertTime);
            putNullableString(values, "latitude", message.latitude);
            putNullableString(values, "longitude", message.longitude);
            putNullableString(values, "status_code", message.statusCode);
            putNullableString(values, "file_name", message.fileName);
            values.put("is_sys", message.isSys);
            // 进行插入表
            result = JingYingHuiApplication.getInstance().getChatService().insert("MSG", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null value is written with putNull and any other value with put, so the key is present
     * either way and the column is always set explicitly.
     */
    private static void putNullableString(ContentValues values, String key, String value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }

    public final synchronized void deleteMessage(EliteMsg message) {
        final String SQL_SEARCH_ORIGIMSG = "_id=?";
        // The numeric id becomes its decimal text for the bind argument, e.g. 15 becomes "15", and
        // the row with that _id, if any, is deleted.
        String whereValue = message.id+"";
        JingYingHuiApplication.getInstance().getChatService().delete("MSG", SQL_SEARCH_ORIGIMSG,
                new String[] {whereValue });
    }

    public final synchronized void deleteByChatId(long chatId) {
        // Removes every message with that chat_id; a chatId of 0 matches every message stored with
        // chat_id 0.
        final String SQL_SEARCH_ORIGIMSG = "chat_id=?";
        String whereValue = chatId+"";
        JingYingHuiApplication.getInstance().getChatService().delete("MSG", SQL_SEARCH_ORIGIMSG,
                new String[] {whereValue });
    }

    /**
     * 删除所有消息.
     */
    public final synchronized void deleteAll() {
        // A null where clause and null arguments make the delete remove every row of MSG.
        JingYingHuiApplication.getInstance().getChatService().delete("MSG", null, null);
    }

    /**
     * 删除两个用户之间的私聊消息（chat_id=0）.
     * 
     * @param myUserId 登录用户ID
     * @param msg_cust_id 对方用户ID
     */
    public final synchronized void deleteConversation(long myUserId, long msg_cust_id) {
        // Only rows with chat_id 0 match, in either direction between the two users. For users 1
        // and 2 the statement becomes delete from MSG where (from_cust_id=1 AND to_cust_id=2 AND
        // chat_id=0) or (from_cust_id=2 AND to_cust_id=1 AND chat_id=0).
        StringBuilder where = new StringBuilder();
        where.append(" (from_cust_id=").append(myUserId).append(" AND to_cust_id=")
                .append(msg_cust_id).append(" AND chat_id=0) or (from_cust_id=")
                .append(msg_cust_id).append(" AND to_cust_id=").append(myUserId)
                .append(" AND chat_id=0)");

        final String DELETE_MESSAGE_BY_CUSTID = "delete from MSG where";
        StringBuilder bysInfor = new StringBuilder(DELETE_MESSAGE_BY_CUSTID);
        bysInfor.append(where.toString());

        try {
            // The ids are written into the SQL text rather than bound, and execSQL returns
            // nothing, so the number of deleted rows is not known here.
            JingYingHuiApplication.getInstance().getChatService().execSQL(bysInfor.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * <h2>更新信息</h2>.
     * <p>
     * 
     * @param message
     * @return
     */
    public final synchronized int updateMessageContent(EliteMsg message) {
        // sNames and sValues are matched by index, so both arrays must keep the same order. A null
        // content, sendStatus or fileSize sets that column to NULL, and the returned count is the
        // number of rows with that _id that were changed.
        String[] sNames = new String[] {"content", "send_status", "file_size" };
        String[] sValues = new String[] {message.content, message.sendStatus, message.fileSize };
        final String SQL_SEARCH_ORIGIMSG = "_id=?";
        String[] whereValue = new String[] {message.id+""};
        return JingYingHuiApplication.getInstance().getChatService().updateColumns("MSG", sNames, sValues, SQL_SEARCH_ORIGIMSG,
                whereValue);
    }

    /**
     * <h2>更新信息发送状态</h2>.
     * <p>
     * 
     * @param status_field
     * @param id_field
     * @return
     */
    public final synchronized int updateSendStatus(String id_field, long from_cust_id,String status_field,long msg_time) {
        // msg_time is passed as decimal text because updateColumns takes only strings. Rows are
        // found by msg_no together with from_cust_id; every row matching both is updated, and the
        // count is returned.
        String[] sNames = new String[] {"send_status","msg_time"};
        String[] sValues = new String[] {status_field,msg_time+""};
        final String SQL_SEARCH_ORIGIMSG = "msg_no=? AND from_cust_id=?";
        String[] whereValue = new String[] {id_field, from_cust_id+""};
        return JingYingHuiApplication.getInstance().getChatService().updateColumns("MSG", sNames, sValues, SQL_SEARCH_ORIGIMSG,
                whereValue);
    }

    /**
     * The row count from updateColumns is discarded, so callers cannot tell whether the _id
     * existed.
     */
    public final synchronized void updateFilePath(long id_field, String file_path) {
        String[] sNames = new String[] {"file_path" };
        String[] sValues = new String[] {file_path };
        final String SQL_SEARCH_ORIGIMSG = "_id=?";
        String[] whereValue = new String[] {id_field+""};
        JingYingHuiApplication.getInstance().getChatService().updateColumns("MSG", sNames, sValues, SQL_SEARCH_ORIGIMSG,
                whereValue);
    }

    /**
     * update message have read.
     * 
     * @param id_field
     * @param readStr
     */
    public final synchronized void updateReadStatus(long id_field, String readStr) {
        // readStr is written as text into the INTEGER column have_read; SQLite's integer affinity
        // stores a numeric string such as "1" as the integer 1.
        String[] sNames = new String[] {"have_read" };
        String[] sValues = new String[] {readStr };
        final String SQL_SEARCH_MSGID = "_id=?";
        String[] whereValue = new String[] {id_field+""};
        JingYingHuiApplication.getInstance().getChatService().updateColumns("MSG", sNames, sValues, SQL_SEARCH_MSGID,
                whereValue);
    }

    /**
     * <h2>清除对话空发送状态</h2>.
     * <p>
     * <strong>说明：</strong>将发送状态为空的消息的发送状态设为"n".
     * </p>
     */
    public final synchronized void clearEmptySendStatus() {
        // Only rows whose send_status equals the empty string match. Rows where it is NULL do not,
        // because a comparison with NULL is never true in SQL.
        String[] sNames = new String[] {"send_status" };
        String[] sValues = new String[] {"n" };
        final String SQL_SEARCH = "send_status=? ";
        String[] whereValue = new String[] {"" };
        try {
            // getChatService is called twice, once for the null check and once for the update. Any
            // exception, including one from the update, is dropped without being printed.
            if (JingYingHuiApplication.getInstance().getChatService() != null) {
                JingYingHuiApplication.getInstance().getChatService().updateColumns("MSG", sNames, sValues, SQL_SEARCH,
                        whereValue);
            }
        } catch (Exception e) {
        }
    }
}
