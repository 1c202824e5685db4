/*
 * Keeps a local copy of group chats in GROUP_TALK, keyed by group_id, through the chat service.
 * save merges a GroupTalk into the table. Fields holding sentinel values (-1, 0 or empty text) are
 * left out, so an update keeps the stored value, and a first insert also writes the top, sound,
 * shock and counter columns. getById and getJoinedGroups map rows back to GroupTalk, with is_admin
 * feeding isOwner and has_count feeding memberCount. updateColumn, incrementColumn and updateFlags
 * change columns in place without reading the row first.
 */
package com.zendatec.jingyinghui.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.model.GroupTalk;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 群组关系数据库操作类
 */

public final class GroupTalkDao {

    /**
     * 获取已经加入的列表
     */
    public static ArrayList<GroupTalk> getJoinedGroups() {
        // Only rows whose join_status is 2 are returned, newest _id first; the list is empty when
        // the cursor is null or has no rows.
        ArrayList<GroupTalk> list = new ArrayList<GroupTalk>();
        String selection = "join_status = ?";
        String[] args = {"2"};
        Cursor c = JingYingHuiApplication.getInstance().getChatService()
                .query("GROUP_TALK", selection, args,
                        "_id desc");
        if (c != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so no GroupTalk is
            // built.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                GroupTalk g = new GroupTalk();
                int groupIdIndex = c.getColumnIndex("group_id");
                int nameIndex = c.getColumnIndex("name");
                int typeIndex = c.getColumnIndex("type");
                int createdDateIndex = c.getColumnIndex("created_date");
                int isTopIndex = c.getColumnIndex("is_top");
                int isAdminIndex = c.getColumnIndex("is_admin");
                int maxCountIndex = c.getColumnIndex("max_count");
                int hasCountIndex = c.getColumnIndex("has_count");
                int orgTypeIdIndex = c.getColumnIndex("org_type_id");
                int orgIdIndex = c.getColumnIndex("org_id");
                int isShockIndex = c.getColumnIndex("is_shock");
                int isSoundIndex = c.getColumnIndex("is_sound");
                int jsonIndex = c.getColumnIndex("json");
                int joinStatusIndex = c.getColumnIndex("join_status");
                int newFriendsCountIndex = c.getColumnIndex("new_friends_count");
                int lastUpdateIdIndex = c.getColumnIndex("last_update_id");

                g.id = c.getLong(groupIdIndex);
                g.name = c.getString(nameIndex);
                g.type = c.getInt(typeIndex);
                g.createdDate = c.getString(createdDateIndex);
                g.isTop = c.getInt(isTopIndex);
                // is_admin becomes isOwner and has_count becomes memberCount, the reverse of the
                // mapping in save.
                g.isOwner = c.getInt(isAdminIndex);
                g.maxCount = c.getInt(maxCountIndex);
                g.memberCount = c.getInt(hasCountIndex);
                g.orgTypeId = c.getInt(orgTypeIdIndex);
                g.orgId = c.getInt(orgIdIndex);
                g.isShock = c.getInt(isShockIndex);
                g.isSound = c.getInt(isSoundIndex);
                g.json = c.getString(jsonIndex);
                g.joinStatus = c.getInt(joinStatusIndex);
                g.newFriendsCount = c.getInt(newFriendsCountIndex);
                g.lastUpdateId = c.getLong(lastUpdateIdIndex);
                list.add(g);
                c.moveToNext();
            }
            c.close();
        }
        return list;
    }

    /**
     * 是否已存在对应群组的记录
     */
    public static boolean exists(long groupId) {
        // Returns true once at least one row has this group_id; a null cursor gives false.
        String[] args = {String.valueOf(groupId)};
        Cursor c = JingYingHuiApplication.getInstance().getChatService()
                .query("GROUP_TALK", "group_id = ?", args, null);
        if (c != null) {
            boolean result = true;
            if (c.getCount() <= 0) {
                result = false;
            }
            c.close();
            return result;
        }
        return false;
    }

    /**
     * 保存或更新群组
     */
    public final synchronized void save(GroupTalk g) {
        // The result picks the update or insert branch below and does not affect which values are
        // collected.
        boolean result = exists(g.id);
        ContentValues values = new ContentValues();
        values.put("group_id", g.id);
        // An empty name is left out, so an update keeps the stored name.
        if (!TextUtils.isEmpty(g.name)) {
            values.put("name", g.name);
        }
        // -1 marks type, isOwner and joinStatus as unset. For example, joinStatus -1 keeps the
        // stored status, while joinStatus 2 makes the group appear in getJoinedGroups.
        if (g.type != -1) {
            values.put("type", g.type);
        }
        if (!TextUtils.isEmpty(g.createdDate)) {
            values.put("created_date", g.createdDate);
        }
        if (g.isOwner != -1) {
            values.put("is_admin", g.isOwner);
        }
        // For the two counts 0 means unset, so saving a count of 0 leaves the stored count
        // unchanged; org ids and lastUpdateId are written only when positive.
        if (g.maxCount != 0) {
            values.put("max_count", g.maxCount);
        }
        if (g.memberCount != 0) {
            values.put("has_count", g.memberCount);
        }
        if (g.orgTypeId > 0) {
            values.put("org_type_id", g.orgTypeId);
        }
        if (g.orgId > 0) {
            values.put("org_id", g.orgId);
        }
        if (!TextUtils.isEmpty(g.json)) {
            values.put("json", g.json);
        }
        if (g.joinStatus != -1) {
            values.put("join_status", g.joinStatus);
        }
        if (g.lastUpdateId > 0) {
            values.put("last_update_id", g.lastUpdateId);
        }
        // An update changes only the columns gathered above, so is_top, is_shock, is_sound and
        // new_friends_count keep their stored values.
        if (result) { // 存在
            String[] args = {String.valueOf(g.id)};
            JingYingHuiApplication.getInstance().getChatService().updateRecord(
                    "GROUP_TALK", values,
                    "group_id = ?", args);
        } else {// 不存在
            // On insert these columns are written unconditionally, and last_update_id is set even
            // when it is 0.
            values.put("is_top", g.isTop);
            values.put("is_shock", g.isShock);
            values.put("is_sound", g.isSound);
            values.put("last_update_id", g.lastUpdateId);
            values.put("new_friends_count", g.newFriendsCount);
            JingYingHuiApplication.getInstance().getChatService().insert("GROUP_TALK", values);
        }
    }

    /**
     * 获取对应对象，查询失败时返回null
     */
    public static GroupTalk getById(long groupId) {
        String[] args = {String.valueOf(groupId)};
        Cursor c = JingYingHuiApplication.getInstance().getChatService()
                .query("GROUP_TALK", "group_id =?", args, null);
        // With no matching row this default GroupTalk is still returned and its id is not set;
        // null comes back only when the cursor itself is null.
        GroupTalk g = new GroupTalk();
        int nameIndex, typeIndex, createdDateIndex, isTopIndex, isAdminIndex, maxCountIndex, hasCountIndex,
                orgTypeIdIndex, orgIdIndex, isSoundIndex, isShockIndex, jsonIndex, joinStatusIndex,
                newFriendsCountIndex, lastUpdateIdIndex;
        if (c != null) {
            if (c.getCount() > 0) {
                // moveToNext from before the first row lands on the first one, so only the first
                // matching row is read.
                c.moveToNext();
                nameIndex = c.getColumnIndex("name");
                typeIndex = c.getColumnIndex("type");
                createdDateIndex = c.getColumnIndex("created_date");
                isTopIndex = c.getColumnIndex("is_top");
                isAdminIndex = c.getColumnIndex("is_admin");
                maxCountIndex = c.getColumnIndex("max_count");
                hasCountIndex = c.getColumnIndex("has_count");
                orgTypeIdIndex = c.getColumnIndex("org_type_id");
                orgIdIndex = c.getColumnIndex("org_id");
                isSoundIndex = c.getColumnIndex("is_sound");
                isShockIndex = c.getColumnIndex("is_shock");
                jsonIndex = c.getColumnIndex("json");
                joinStatusIndex = c.getColumnIndex("join_status");
                newFriendsCountIndex = c.getColumnIndex("new_friends_count");
                lastUpdateIdIndex = c.getColumnIndex("last_update_id");

                // The id comes from the argument, not from the group_id column.
                g.id = groupId;
                g.name = c.getString(nameIndex);
                g.type = c.getInt(typeIndex);
                g.createdDate = c.getString(createdDateIndex);
                g.isTop = c.getInt(isTopIndex);
                g.isOwner = c.getInt(isAdminIndex);
                g.maxCount = c.getInt(maxCountIndex);
                g.memberCount = c.getInt(hasCountIndex);
                g.orgTypeId = c.getInt(orgTypeIdIndex);
                g.orgId = c.getInt(orgIdIndex);
                g.isSound = c.getInt(isSoundIndex);
                g.isShock = c.getInt(isShockIndex);
                // the settings screen's switches, as updateFlags stores them
                g.noticeFlag = g.isSound;
                g.pushFlag = g.isShock;
                g.shieldFlag = g.isTop;
                g.json = c.getString(jsonIndex);
                g.joinStatus = c.getInt(joinStatusIndex);
                g.newFriendsCount = c.getInt(newFriendsCountIndex);
                g.lastUpdateId = c.getLong(lastUpdateIdIndex);
            }
            c.close();
        } else {
            return null;
        }
        return g;
    }

    /**
     * 更新某个字段
     */
    public final synchronized void updateColumn(long groupId, String key,
                                                String value) {
        // key names the column and value is its new text; only rows with this group_id change.
        String[] args = {String.valueOf(groupId)};
        String[] cols = {key};
        String[] vals = {value};
        JingYingHuiApplication.getInstance().getChatService()
                .updateColumns("GROUP_TALK", cols, vals,
                        "group_id =?", args);
    }

    /**
     * 自增
     */
    public final synchronized void incrementColumn(long groupId, String key) {
        // key and groupId are concatenated into the statement, so key must be a column name. For
        // example, key new_friends_count and group 5 give update GROUP_TALK set
        // new_friends_count=new_friends_count+1 where group_id=5.
        try {
            JingYingHuiApplication
                    .getInstance()
                    .getChatService()
                    .execSQL("update GROUP_TALK set "
                            + key
                            + "="
                            + key
                            + "+1 where group_id="
                            + groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新声音、震动和置顶标志
     */
    public final synchronized void updateFlags(long groupId, int soundFlag,
                                               int shockFalg, int topFlag) {
        // The three flags go into one update, in the same order as cols. For example,
        // updateFlags(5, 1, 0, 1) sets is_sound 1, is_shock 0 and is_top 1 for group 5.
        String[] args = {String.valueOf(groupId)};
        String[] cols = {"is_sound", "is_shock", "is_top"};
        String[] vals = {String.valueOf(soundFlag), String.valueOf(shockFalg),
                String.valueOf(topFlag)};
        JingYingHuiApplication.getInstance().getChatService()
                .updateColumns("GROUP_TALK", cols, vals,
                        "group_id =?", args);
    }

    /**
     * 删除项
     */
    public final synchronized void deleteById(long groupId) {
        // Removes only the group row; GroupTalkCustDao.deleteByGroupId removes the member rows.
        String[] args = {String.valueOf(groupId)};
        JingYingHuiApplication.getInstance().getChatService()
                .delete("GROUP_TALK", "group_id =?", args);
    }
}
