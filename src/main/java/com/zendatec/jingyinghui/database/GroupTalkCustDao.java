/*
 * Stores group-chat membership in GROUP_TALK_CUST, one row per group_id and cust_id pair, through
 * the chat service. save calls isParticipant first and then updates that pair or inserts it, so
 * the pair acts as the row's key. getParticipants reads all members of one group, newest _id
 * first. The delete methods remove one member or all members of a group.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;

/**
 * 群组关系参与者数据库操作类
 */

public final class GroupTalkCustDao {

    /**
     * 获取成员列表
     */
    public static ArrayList<GroupTalkParticipant> getParticipants(long groupId) {
        // The list is empty when there is no cursor or no row for the group.
        String[] args = {String.valueOf(groupId)};
        ArrayList<GroupTalkParticipant> list = new ArrayList<GroupTalkParticipant>();
        Cursor c = JingYingHuiApplication.getInstance().getChatService()
                .query("GROUP_TALK_CUST", "group_id = ?", args, "_id desc");
        if (c != null) {
            // moveToNext starts before the first row, so it visits every row and stops at once on
            // an empty cursor.
            while (c.moveToNext()) {
                GroupTalkParticipant p = new GroupTalkParticipant();
                int groupIdIndex = c.getColumnIndex("group_id");
                int nameIndex = c.getColumnIndex("name");
                int roleIndex = c.getColumnIndex("role");
                int custIdIndex = c.getColumnIndex("cust_id");
                int schoolNameIndex = c.getColumnIndex("school_name");

                p.groupId = c.getLong(groupIdIndex);
                p.name = c.getString(nameIndex);
                p.role = c.getString(roleIndex);
                p.custId = c.getLong(custIdIndex);
                p.schoolName = c.getString(schoolNameIndex);
                list.add(p);
            }
            c.close();
        }
        return list;
    }

    /**
     * 返回是否是成员
     */
    public static boolean isParticipant(long groupId, long custId) {
        String[] args = {String.valueOf(groupId), String.valueOf(custId)};
        Cursor c = JingYingHuiApplication.getInstance().getChatService().query("GROUP_TALK_CUST", " group_id=? AND cust_id=?", args, null);

        if (c != null) {
            // Any count above zero means membership; a null cursor also returns false, so save
            // then inserts.
            int count = c.getCount();
            c.close();
            if (count <= 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存
     */
    public final synchronized void save(GroupTalkParticipant p) {
        // 判断是否存在
        boolean exist = isParticipant(p.groupId, p.custId);
        // One ContentValues serves both the update and the insert branch, chosen by the check just
        // made.
        ContentValues values = new ContentValues();

        try {
            // A null name, role or school name is written as SQL NULL, so an update clears that
            // column rather than keeping the old value.
            putStringOrNull(values, "name", p.name);
            putStringOrNull(values, "role", p.role);
            putStringOrNull(values, "school_name", p.schoolName);
            // The ids are written on update too, where they equal the where arguments and change
            // nothing.
            values.put("group_id", p.groupId);
            values.put("cust_id", p.custId);
            if (exist) { // 存在
                String[] args = {String.valueOf(p.groupId), String.valueOf(p.custId)};
                JingYingHuiApplication.getInstance().getChatService().updateRecord(
                        "GROUP_TALK_CUST", values, "group_id = ? AND cust_id = ?", args);
            } else {// 不存在
                JingYingHuiApplication.getInstance().getChatService()
                        .insert("GROUP_TALK_CUST", values);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller gets no sign that the save
            // failed.
            e.printStackTrace();
        }

    }

    /**
     * Writes an explicit null instead of leaving the column out of the values.
     */
    private static void putStringOrNull(ContentValues values, String colName, String value) {
        if (value == null) {
            values.putNull(colName);
        } else {
            values.put(colName, value);
        }
    }
    /**
     * 删除成员
     */
    public final synchronized void deleteParticipant(String groupId, String custId) {
        // Ids come in as strings, unlike the long ids in the rest of the class, and are bound
        // directly as arguments.
        String[] args = {groupId, custId};
        JingYingHuiApplication.getInstance().getChatService()
                .delete("GROUP_TALK_CUST", "group_id=? AND cust_id=?", args);
    }

    /**
     * 删除群组的所有成员
     */
    public final synchronized void deleteByGroupId(long groupId) {
        // Removes every member row of the group; the GROUP_TALK row itself is left alone.
        String[] args = {String.valueOf(groupId)};
        JingYingHuiApplication.getInstance().getChatService()
                .delete("GROUP_TALK_CUST", "group_id=? ", args);
    }
}
