/*
 * Static helpers for a chat client: they keep friends in the FRIENDS table of the SQLite database
 * reached through the application's chat service, turn server JSON into feed, friend and EliteMsg
 * objects, and convert between EliteMsg and the binary socket messages. Each encode method lays
 * out its packet big-endian in a ByteBuffer and appends an XOR-folded check code over the bytes
 * after the 16-byte header. toProtocolMsg builds the objects those encoders serialize, and
 * toEliteMsg maps decoded messages back. Other helpers build server URLs on serverHost, format
 * message times, read files and assets, and decode, scale, rotate and recompress bitmaps. Apart
 * from three public instance fields the class holds no state of its own; it reads the application
 * singleton, its preferences and Session.
 */
package com.zendatec.jingyinghui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alvotor.BridgeWebView.BridgeFileParser;
import com.alvotor.activity.Slide.SlideBackLayout;
import com.alvotor.common.LinkHighlighter;
import com.alvotor.state.ScreenInfo;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.database.DatabaseManager;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.protocol.MsgBase;
import com.zendatec.jingyinghui.protocol.MsgConstants;
import com.zendatec.jingyinghui.protocol.MsgHeartBeat;
import com.zendatec.jingyinghui.protocol.MsgKicked;
import com.zendatec.jingyinghui.protocol.MsgLoginSend;
import com.zendatec.jingyinghui.protocol.MsgLoginStatus;
import com.zendatec.jingyinghui.protocol.MsgRecvStatus;
import com.zendatec.jingyinghui.protocol.MsgTalkRecv;
import com.zendatec.jingyinghui.protocol.MsgTalkSend;
import com.zendatec.jingyinghui.protocol.MsgTalkSendStatus;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
@SuppressLint("SimpleDateFormat")
public final class AppUtils {

    public int id;
    public String name;
    public String value;

    public AppUtils() {
    }

    /**
     * Sets the three public fields; the no-argument constructor leaves id at 0 and both strings
     * null.
     */
    public AppUtils(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    /**
     * Builds one DynamicFeed per element that is a JSON object, skips any other entry and keeps
     * the array order. Every string field uses optString, so a missing key gives an empty string
     * rather than null. The picture, picture size, like and reply fields are set only when their
     * key holds the expected JSON type; otherwise they keep whatever DynamicFeed gives them.
     */
    public static ArrayList<DynamicFeed> parseDynamics(JSONArray list) {
        ArrayList<DynamicFeed> arr = new ArrayList<DynamicFeed>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject dyn = list.optJSONObject(i);
            if (dyn != null) {
                DynamicFeed t = new DynamicFeed();
                t.custId = dyn.optString("cust_id");
                t.custName = dyn.optString("cust_name");
                t.avatarUrl = dyn.optString("info_id");
                t.content = dyn.optString("content");
                t.location = dyn.optString("creation_date");
                t.url = dyn.optString("url");
                t.tag = dyn.optString("url_pic");
                t.source = dyn.optString("url_title");

                JSONArray files = dyn.optJSONArray("file");
                if (files != null) {
                    t.pictures = BridgeFileParser.parseEntities(files);
                }
                // Only the "s" entry of file_size is read, and its width and height default to 0
                // when absent; for example {"s":{"width":640}} gives a Size of 640 by 0 tagged
                // "s".
                JSONObject fileSize = dyn.optJSONObject("file_size");
                if (fileSize != null) {
                    JSONObject fileSizeS = fileSize.optJSONObject("s");
                    if (fileSizeS != null) {
                        t.pictureSize = new Size(fileSizeS.optInt("width"), fileSizeS.optInt("height"), "s");
                    }
                }
                JSONArray likeList = dyn.optJSONArray("like_list");
                if (likeList != null) {
                    t.likes = SlideBackLayout.LikeParser.parseLikes(likeList);
                }
                JSONArray replyList = dyn.optJSONArray("reply_list");
                if (replyList != null) {
                    t.comments = LinkHighlighter.ReplyParser.parseReplies(replyList);
                }

                arr.add(t);
            }
        }
        return arr;
    }

    /**
     * 更新Friends表中指定好友的某个字段.
     */
    public static synchronized boolean updateFriendField(String custId, String field, String value) {
        // The field name becomes the column name in ContentValues, so it must name an existing
        // FRIENDS column. The method returns true whether zero, one or several rows matched
        // custId. Like the other writers here it is static synchronized, so writes made through
        // these helpers hold the class lock and cannot interleave.
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        SQLiteDatabase db = dbi.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(field, value);
        db.update("FRIENDS", cv, "cust_id=?", new String[]{custId});
        return true;
    }

    /**
     * Removes every FRIENDS row whose cust_id equals custId; finding no matching row is not an
     * error.
     */
    public static synchronized void deleteFriend(String custId) {
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        SQLiteDatabase db = dbi.getDatabase();
        db.delete("FRIENDS", "cust_id=?", new String[]{custId});
    }

    /**
     * Upserts each friend by updating by cust_id first and inserting only when no row was updated,
     * so the result counts new rows only; a list of two known friends and one new friend returns
     * 1. All writes share one transaction, so if any write throws, setTransactionSuccessful is
     * skipped and endTransaction rolls every row back. displayId is converted with toString, so
     * every entry needs a non-null displayId.
     */
    public static synchronized int saveFriends(ArrayList<FriendEntity> friends) {
        int ret = 0;
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        SQLiteDatabase db = dbi.getDatabase();
        db.beginTransaction();
        try {
        for (FriendEntity f : friends) {
            ContentValues cv = new ContentValues();
            cv.put("cust_id", f.custId);
            cv.put("display_id", f.displayId.toString());
            cv.put("organization_type_id", f.organizationTypeId);
            cv.put("school_name", f.schoolName);
            cv.put("school_id", f.schoolId);
            cv.put("cust_name", f.custName);
            cv.put("cust_name_en", f.custNameEn);
            cv.put("company_name", f.companyName);
            int count = db.update("FRIENDS", cv, "cust_id=?", new String[]{f.custId});
            if (count == 0) {
                long rid = db.insert("FRIENDS", null, cv);
                if (rid != -1) {
                    ret++;
                }
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * 保存单个好友，仅在新插入时返回1.
     */
    public static synchronized int saveFriend(FriendEntity f) {
        // Uses the same update-then-insert steps as saveFriends, but without a transaction. It
        // returns 0 when an existing row was updated or when the insert returned -1, and 1 only
        // when a new row was inserted. displayId must be non-null.
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        SQLiteDatabase db = dbi.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cust_id", f.custId);
        cv.put("display_id", f.displayId.toString());
        cv.put("organization_type_id", f.organizationTypeId);
        cv.put("school_name", f.schoolName);
        cv.put("school_id", f.schoolId);
        cv.put("cust_name", f.custName);
        cv.put("cust_name_en", f.custNameEn);
        cv.put("company_name", f.companyName);
        int count = db.update("FRIENDS", cv, "cust_id=?", new String[]{f.custId});
        if (count != 0) {
            return 0;
        }
        long rid = db.insert("FRIENDS", null, cv);
        if (rid == -1) {
            return 0;
        }
        return 1;
    }

    /**
     * Never returns null: a null custId or an unmatched id yields a FriendEntity with default
     * fields, so callers must test its custId rather than the reference. Only the first matching
     * row is read.
     */
    public static FriendEntity loadFriend(String custId) {
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        FriendEntity ret = new FriendEntity();
        if (custId != null) {
            SQLiteDatabase db = dbi.getDatabase();
            Cursor c = db.query("FRIENDS", null, "cust_id=?", new String[]{custId}, null, null,
                    null);
            try {
                if (c != null && c.moveToFirst()) {
                    ret.custId = c.getString(c.getColumnIndex("cust_id"));
                    ret.displayId = c.getString(c.getColumnIndex("display_id"));
                    ret.custName = c.getString(c.getColumnIndex("cust_name"));
                    ret.custNameEn = c.getString(c.getColumnIndex("cust_name_en"));
                    ret.schoolName = c.getString(c.getColumnIndex("school_name"));
                    ret.schoolId = c.getInt(c.getColumnIndex("school_id"));
                    ret.organizationTypeId = c.getInt(c.getColumnIndex("organization_type_id"));
                    ret.companyName = c.getString(c.getColumnIndex("company_name"));
                }
            } finally {
                // Closing in finally releases the cursor even when a column lookup throws.
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
        return ret;
    }

    /**
     * 从本地数据库加载好友列表.
     */
    public static ArrayList<FriendEntity> loadFriends() {
        // Reads every FRIENDS row into a new list in the order the query returns them; an empty
        // table gives an empty list, not null.
        ArrayList<FriendEntity> ret = new ArrayList<FriendEntity>();
        DatabaseManager dbi = JingYingHuiApplication.getInstance().getChatService();
        SQLiteDatabase db = dbi.getDatabase();
        Cursor c = db.query("FRIENDS", null, null, null, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                do {
                    FriendEntity f = new FriendEntity();
                    f.custId = c.getString(c.getColumnIndex("cust_id"));
                    f.displayId = c.getString(c.getColumnIndex("display_id"));
                    f.custName = c.getString(c.getColumnIndex("cust_name"));
                    f.custNameEn = c.getString(c.getColumnIndex("cust_name_en"));
                    f.schoolName = c.getString(c.getColumnIndex("school_name"));
                    f.schoolId = c.getInt(c.getColumnIndex("school_id"));
                    f.companyName = c.getString(c.getColumnIndex("company_name"));
                    f.organizationTypeId = c.getInt(c.getColumnIndex("organization_type_id"));
                    ret.add(f);
                } while (c.moveToNext());
            }
            // A return inside try still runs the finally block, so the cursor is closed before the
            // list reaches the caller.
            return ret;
        } finally {
            if (!c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * String fields come from optString and default to empty strings, and the two ids default to
     * 0. company_name is set only when the key exists, so an absent key leaves the FriendEntity
     * default instead of an empty string.
     */
    public static FriendEntity friendFromJson(JSONObject data) {
        FriendEntity f = new FriendEntity();
        f.custId = data.optString("cust_id");
        f.displayId = data.optString("display_id");
        f.custName = data.optString("cust_name");
        f.schoolName = data.optString("school_name");
        f.schoolId = data.optInt("school_id");
        f.organizationTypeId = data.optInt("organization_type_id");
        f.custNameEn = data.optString("cust_name_en");
        if (data.has("company_name")) {
            f.companyName = data.optString("company_name");
        }
        return f;
    }

    /**
     * Calls friendFromJson on each element in order. optJSONObject yields null for an element that
     * is not an object, and friendFromJson reads its argument directly, so every element must be a
     * JSON object.
     */
    public static ArrayList<FriendEntity> parseFriends(JSONArray friends) {
        ArrayList<FriendEntity> ret = new ArrayList<FriendEntity>();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            FriendEntity ft = friendFromJson(friend);
            if (ft != null) {
                ret.add(ft);
            }
        }
        return ret;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so at density 1.5, 10 dip
     * gives 15.5 → 15 and 7 dip gives 11. Without a context it falls back to a fixed factor of 1.5
     * and truncates without rounding, so 7 dip gives 10.
     */
    public static int dipToPixels(Context context, float dip) {
        if (context == null) {
            return (int) (dip * 1.5);
        }
        return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * Rounds the same way as dipToPixels but needs a non-null context; for example 3 dip at
     * density 2.75 gives 8.25 + 0.5 → 8.
     */
    public static int dipToPixelsRounded(Context context, float dip) {
        return (int) (context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }

    /**
     * JSONArray消息转换到EliteMsg
     */
    public static ArrayList<EliteMsg> parseChatMessages(JSONArray messages) {
        // Builds one EliteMsg per object element. The top-level numeric fields are parsed from
        // optString text, so each element needs chat_type, from_cust_id, to_cust_id, chat_id and
        // msg_time holding numbers. A missing key yields an empty string, and Integer.valueOf or
        // Long.valueOf then throws NumberFormatException, which ends the whole parse.
        ArrayList<EliteMsg> ret = new ArrayList<EliteMsg>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            if (m != null) {
                EliteMsg msg = new EliteMsg();
                msg.chatType = Integer.valueOf(m.optString("chat_type"));
                msg.fromCustId = Long.valueOf(m.optString("from_cust_id"));
                msg.toCustId = Long.valueOf(m.optString("to_cust_id"));
                msg.chatId = Long.valueOf(m.optString("chat_id"));
                msg.msgTime = Long.valueOf(m.optString("msg_time"));
                msg.msgType = m.optString("msg_type");
                msg.content = m.optString("content");
                msg.msgId = m.optString("msg_id");
                if (m.has("msg_no")) {
                    msg.msgNo = m.optString("msg_no");
                }

                // When content is itself a JSON object, its fields override the top-level ones.
                // When content is a plain string, data is null and msg.content keeps the raw
                // string.
                JSONObject data = m.optJSONObject("content");

                if (data != null) {
                    if (data.has("is_sys")) {
                        msg.isSys = data.optInt("is_sys", 0);
                    }
                    if (data.has("from_cust_name")) {
                        msg.fromCustName = data.optString("from_cust_name");
                    }

                    if (data.has("to_cust_id")) {
                        msg.toCustId = data.optLong("to_cust_id");
                    }
                    if (data.has("from_cust_id")) {
                        msg.fromCustId = data.optLong("from_cust_id");
                    }
                    if (data.has("chat_id")) {
                        msg.chatId = data.optLong("chat_id");
                    }
                    // 未指定会话类型时，有chat_id视为群聊，否则视为单聊
                    if (msg.chatType == 0) {
                        if (msg.chatId > 0) {
                            msg.chatType = 2;
                        } else {
                            msg.chatType = 1;
                        }
                    }
                    // second is parsed from its text form, so 12 or "12" works, but 12.5 or an
                    // empty value throws NumberFormatException.
                    if (data.has("second")) {
                        msg.durationTime = Integer.valueOf(data.optString("second"));
                    }
                    if (data.has("longitude")) {
                        msg.longitude = data.optString("longitude");
                    }
                    if (data.has("latitude")) {
                        msg.latitude = data.optString("latitude");
                    }
                    if (data.has("video")) {
                        msg.video = data.optString("video");
                    }
                    if (data.has("name")) {
                        msg.fileName = data.optString("name");
                    }
                    if (data.has("size")) {
                        msg.fileSize = data.optString("size");
                    }
                    if (data.has("pic")) {
                        msg.extra = data.optString("pic");
                    }
                    if (data.has("url")) {
                        msg.filePath = data.optString("url");
                    }
                    // memo goes into the same filePath field as url and is checked after it, so
                    // when both keys are present the memo value wins.
                    if (data.has("memo")) {
                        msg.filePath = data.optString("memo");
                    }
                    // Unlike the guarded keys above, content and type are always read, so their
                    // absence gives an empty content and category "0".
                    msg.content = data.optString("content");
                    msg.category = data.optInt("type") + "";
                }
                ret.add(msg);
            }
        }
        return ret;
    }

    /**
     * 格式化URL参数，自动加上URL编码.
     */
    public static String formatUrlArgs(String url, Object... args) {
        // Each argument is turned into a string and URL-encoded as UTF-8 before MessageFormat puts
        // it into {0}, {1} and so on. Because the arguments are already strings, numbers appear as
        // plain digits without locale grouping, and a space becomes +. A null argument throws
        // NullPointerException at toString.
        String[] mArgs = new String[args.length];
        try {
            for (int i = 0; i < mArgs.length; i++) {
                mArgs[i] = URLEncoder.encode(args[i].toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        // Apostrophes in the pattern act as MessageFormat quote characters, so a literal ' in url
        // must be written as ''.
        return MessageFormat.format(url, mArgs);
    }

    /**
     * Host the API and image URLs are built on: the system property "jingyinghui.api" where it
     * is set (runs and tests point it at the stand-in server), else the given host.
     */
    public static String serverHost(String defaultHost) {
        // An unset or empty property falls back to defaultHost. The value is used as is and
        // callers append paths starting with /, so it should include the scheme and have no
        // trailing slash.
        String host = System.getProperty("jingyinghui.api");
        return TextUtils.isEmpty(host) ? defaultHost : host;
    }

    /**
     * Extends getApiUrl with token, cust_id and display_id from the stored preferences, appended
     * without URL encoding. Every pair ends with &, so callers append the next name=value
     * directly.
     */
    public static String getAuthQuery() {
        StringBuilder url = new StringBuilder(getApiUrl());
        url.append("token=").append(JingYingHuiApplication.appPrefs.getToken()).append("&");
        url.append("cust_id=").append(JingYingHuiApplication.appPrefs.getCustId()).append("&");
        url.append("display_id=").append(JingYingHuiApplication.appPrefs.getDisplayId()).append("&");
        return url.toString();
    }

    /**
     * Produces host + /api.php?language=…&version=…& with a trailing &, which getAuthQuery and
     * other callers extend with further parameters.
     */
    public static String getApiUrl() {
        StringBuilder url = new StringBuilder(serverHost("http://api.service.example"));
        url.append("/api.php?");
        url.append("language=").append(JingYingHuiApplication.appPrefs.getLanguage()).append("&");
        url.append("version=").append(JingYingHuiApplication.versionName).append("&");
        return url.toString();
    }

    /**
     * 获取公司信息URL.
     */
    public static String getCompanyUrl(String companyId) {
        // companyId is appended without URL encoding, so it must already be URL-safe.
        StringBuilder url = new StringBuilder(serverHost("http://api.service.example"));
        url.append("/company.php?");
        url.append("company_id=").append(companyId);
        return url.toString();
    }

    /**
     * 计算字符串的MD5十六进制摘要.
     */
    public static String md5(String string) {
        // Hashes the string's bytes in the platform default charset and renders each of the 16
        // digest bytes as two lowercase hex digits, so a successful result has 32 characters.
        // Values below 0x10 get a leading zero, so byte 0x0a becomes "0a" rather than "a". The
        // result is an empty string only when MD5 is unavailable.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer hex = new StringBuffer();
        for (byte aHash : hash) {
            // & 0xFF turns the signed byte into 0..255, so byte -1 prints as ff rather than the
            // sign-extended ffffffff.
            if ((aHash & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(aHash & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 计算md5摘要
     */
    public static String md5Digest(String input) {
        // Produces the same output as md5 for the same input, with the same padding and lowercase
        // hex.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer hex = new StringBuffer();
        for (byte aHash : hash) {
            if ((aHash & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(aHash & 0xFF));

        }
        return hex.toString();
    }

    /**
     * 字符串转换为double，为空或格式错误时返回0.
     */
    public static double toDouble(String string) {
        // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", so " 2.5 "
        // gives 2.5. Unparsable text such as "abc" gives 0.0, which callers cannot tell apart from
        // a real zero.
        double ret = 0.0;
        if (!TextUtils.isEmpty(string)) {
            try {
                ret = Double.valueOf(string);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    /**
     * 字符串转换为int，为空或格式错误时返回0.
     */
    public static int toInt(String string) {
        // Integer.parseInt does not trim, so " 12" and "12.0" both give 0, as does a value beyond
        // the int range such as "3000000000".
        int ret = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                ret = Integer.parseInt(string);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    /**
     * 消息时间格式化，如果是今天显示时间，昨日显示昨天，本周内显示星期几，更早则显示日期.
     */
    public static String formatMessageTime(Date msgTime) {
        // Picks one of four forms by comparing the message with now. A message from the same day
        // gives only the period-of-day text, one from the previous day adds the yesterday caption,
        // and one from earlier in the current Monday-based week adds a weekday name. Anything
        // older gives MM-dd HH:mm:ss, or only yyyy-MM-dd when the year differs. The day tests
        // compare the strings obtained for the yyyy-MM-dd pattern on both dates.
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // 判断是否属于今天
        String sMsgDate = android.a.c.a(msgTime, "yyyy-MM-dd");
        String sMsgTime = android.a.c.a(msgTime, "HH:mm:ss");
        Calendar msgTimeCal = android.a.c.a(msgTime);
        // Only the date strings are compared, so a message stamped later today, even in the
        // future, also takes this branch.
        if (android.a.c.a(date, "yyyy-MM-dd").equals(sMsgDate)) { // 今天
            return formatTimeOfDay(sMsgTime, msgTimeCal);
        }
        // 判断是否属于昨日
        Calendar yCal = Calendar.getInstance();
        // Moves the calendar into the previous day; only its date string is compared, so the
        // cleared time fields do not change the outcome.
        yCal.add(Calendar.DATE, -1);
        yCal.set(Calendar.HOUR_OF_DAY, 0);
        yCal.set(Calendar.MINUTE, 0);
        yCal.set(Calendar.SECOND, 0);
        Date yesterday = yCal.getTime();
        // This test runs before the week test, so on a Tuesday a Monday message shows the
        // yesterday caption rather than the Monday name.
        if (android.a.c.a(yesterday, "yyyy-MM-dd").equals(sMsgDate)) { // 昨日
            return AppUtils.getStringRes(R.string.caption_yeasterday) + " " + formatTimeOfDay(sMsgTime, msgTimeCal);
        } else {
            // 判断是否属于本周
            long msgTimeMillis = msgTime.getTime();
            Calendar calWeek = Calendar.getInstance();
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 and mapping Sunday's 0
            // to 7 numbers the days Monday=1 to Sunday=7. Going back dayOfWeek-1 days lands on
            // Monday: on a Thursday (5 → 4) the calendar goes back 3 days, and on a Sunday it goes
            // back 6.
            int dayOfWeek = calWeek.get(Calendar.DAY_OF_WEEK) - 1;
            dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
            calWeek.add(Calendar.DATE, -dayOfWeek + 1);
            calWeek.set(Calendar.HOUR_OF_DAY, 0);
            calWeek.set(Calendar.MINUTE, 0);
            calWeek.set(Calendar.SECOND, 0);
            Date firstDayOfWeek = calWeek.getTime();
            // Only times strictly after the start of this week count as this week; messages from
            // today or yesterday were already handled above.
            if (msgTimeMillis > firstDayOfWeek.getTime()) { // 本周内
                String weekDay = "";
                switch (msgTimeCal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_sunday);
                        break;
                    case Calendar.MONDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_monday);
                        break;
                    case Calendar.TUESDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_tuesday);
                        break;
                    case Calendar.WEDNESDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_wednesday);
                        break;
                    case Calendar.THURSDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_thursday);
                        break;
                    case Calendar.FRIDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_friday);
                        break;
                    case Calendar.SATURDAY:
                        weekDay = AppUtils.getStringRes(R.string.caption_saturday);
                        break;
                }
                return weekDay + " " + formatTimeOfDay(sMsgTime, msgTimeCal);
            } else { // 本周之前
                // An older message from another year shows only the full date; for example, a
                // message from last December viewed in January gives yyyy-MM-dd, while one from an
                // earlier week of the same year gives month, day and time.
                if (msgTimeCal.get(Calendar.YEAR) != android.a.c.a(date).get(Calendar.YEAR)) {
                    return sMsgDate;
                }
                return android.a.c.a(msgTime, "MM-dd HH:mm:ss");
            }
        }
    }

    /**
     * 格式化消息的时间文字.
     */
    private static String formatTimeOfDay(String sMsgTime, Calendar msgTimeCal) {
        // Picks the caption by hour: 0–11 forenoon, 12 noon, 13–17 afternoon, 18–23 night. For
        // example 12:45 falls under noon and 17:59 under afternoon.
        int hour = msgTimeCal.get(Calendar.HOUR_OF_DAY);
        String sTimeOfDay = "";
        if (hour < 12) {
            sTimeOfDay = AppUtils.getStringRes(R.string.caption_forenoon);
        } else if (hour >= 12 && hour < 13) {
            sTimeOfDay = AppUtils.getStringRes(R.string.caption_noon);
        } else if (hour >= 13 && hour < 18) {
            sTimeOfDay = AppUtils.getStringRes(R.string.caption_afternoon);
        } else {
            sTimeOfDay = AppUtils.getStringRes(R.string.caption_night);
        }
        // The caption resource serves as a MessageFormat pattern with the HH:mm:ss text as
        // argument {0}, so the caption decides where the time appears. A space is prepended to the
        // result.
        return MessageFormat.format(" " + sTimeOfDay, sMsgTime);
    }


    /**
     * 判断是否安装了指定应用.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Gathers the name of every package the PackageManager returns and checks membership; a
        // null list from the manager counts as nothing installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> list = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0, size = installedPackages.size(); i < size; i++) {
                list.add(installedPackages.get(i).packageName);
            }
        }
        return list.contains(packageName);
    }

    /**
     * 获取抽奖页面的URL.
     */
    public static String getLotteryUrl(int lotteryId) {
        return serverHost("http://api.service.example") + "/lottery.php?id=" + lotteryId;
    }

    /**
     * orders_id is appended without URL encoding, as are the ids and language values in the
     * neighbouring URL builders.
     */
    public static String getLotteryReceiveUrl(String ordersId) {
        return serverHost("http://api.service.example") + "/lottery_receive.php?orders_id=" + ordersId;
    }

    public static String getPowerRepairUrl(String powerType) {
        // client_type is BRAND_MODEL, URL-encoded; brand "abc" with model "X 1" gives abc_X+1. If
        // the charset lookup fails it stays empty. power_type and language are appended without
        // encoding.
        String clientType = "";
        try {
            clientType = URLEncoder.encode(Build.BRAND + "_" + Build.MODEL, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return serverHost("http://api.service.example") + "/os_power_repair.php?from=android&client_type=" + clientType
                + "&power_type="
                + powerType + "&language="
                + JingYingHuiApplication.appPrefs.getLanguage();
    }

    /**
     * 获取个人名片URL.
     */
    public static String getPersonCardUrl(String displayId) {
        return serverHost("http://api.service.example") + "/person_card.php?display_id=" + displayId + "&language=" + JingYingHuiApplication.appPrefs.getLanguage();
    }

    /**
     * 获取帮助URL.
     */
    public static String getHelpUrl() {
        return serverHost("http://api.service.example") + "/help.php?language=" + JingYingHuiApplication.appPrefs.getLanguage();
    }

    /**
     * 字节数组转换为int值.
     */
    public static int bytesToInt(byte[] b) {
        // Reads the first four bytes big-endian. Each shifted byte is masked so the sign extension
        // of a negative byte cannot spill into higher bits. {0x00, 0x00, 0x01, 0xFF} gives
        // 0x000001FF = 511, and {0xFF, 0xFF, 0xFF, 0xFE} gives -2. The array needs at least four
        // bytes, and any beyond the fourth are ignored.
        return b[0] << 24 & 0xff000000 | b[1] << 16 & 0xff0000 | b[2] << 8 & 0xff00 | b[3] & 0xff;
    }

    /**
     * 字节数组转换为long值.
     */
    public static long bytesToLong(byte[] b) {
        // Reads the first eight bytes big-endian like bytesToInt. Each byte is widened to long
        // before shifting, so shifts past 31 bits work, and is then masked to its own byte lane;
        // for example b[7] = (byte) 0x80 contributes 0x80, not a negative value.
        return (long) b[0] << 56 & 0xff00000000000000L | (long) b[1] << 48 & 0xff000000000000L | (long) b[2] << 40 & 0xff0000000000L | (long) b[3] << 32 & 0xff00000000L |
                (long) b[4] << 24 & 0xff000000L | (long) b[5] << 16 & 0xff0000L | (long) b[6] << 8 & 0xff00L | b[7] & 0xffL;
    }

    /**
     * xor异或并折叠运算.
     */
    public static int xorFold(byte[] bytes, int length) throws IOException {
        // XORs the first length bytes, in groups of four, into a 4-byte accumulator, so byte i
        // lands in slot i % 4, and a final partial group touches only the leading slots. For six
        // bytes b0…b5 the slots become b0^b4, b1^b5, b2 and b3.
        int xorBytes = 4;
        byte[] xorByte = new byte[xorBytes];
        Arrays.fill(xorByte, (byte) 0x0);

        for (int i = 0; i < length; i = i + xorBytes) {
            // extra shortens the last group so the loop never reads past length; length 6 at i=4
            // gives 2.
            int extra = (i + xorBytes) > length ? length - i : xorBytes;
            for (int j = 0; j < extra; j++) {
                xorByte[j] = (byte) (xorByte[j] ^ bytes[i + j]);
            }
        }

        byte[] xorByte2 = new byte[xorBytes];
        // 反转字节顺序：按小端读出后，大端写出的校验码即是按序折叠的4个字节
        for (int k = 0; k < xorBytes; k++) {
            // Reversing puts slot 3 first and slot 0 last in the array passed to
            // ChoiceDialog.bytesToInt.
            xorByte2[k] = xorByte[3 - k];
        }
        return ChoiceDialog.bytesToInt(xorByte2);
    }

    /**
     * 编码登录信息包.
     */
    public static byte[] encodeLoginSend(MsgLoginSend loginSend) {
        // Writes the fields big-endian in wire order. startByte (1), length (4), flag (1), msgNo
        // (8) and msgType (2) fill the first 16 bytes. They are followed by loginType (1),
        // fromCustId (8), the UTF-8 bytes of loginAuth, the 4-byte check code and endByte.
        // LOGIN_PACKET_SIZE must equal that total: longer loginAuth text makes put throw
        // BufferOverflowException, and shorter text leaves zero bytes after endByte. The length
        // field is taken from loginSend as the caller set it.
        final int packetSize = MsgConstants.LOGIN_PACKET_SIZE;
        byte[] ret = new byte[packetSize];
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetSize);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        //startByte
        byteBuffer.put(loginSend.startByte);
        //length
        byteBuffer.putInt(loginSend.length);
        //flag
        byteBuffer.put(loginSend.flag);
        //msgNo
        byteBuffer.putLong(loginSend.msgNo);
        //msgType
        byteBuffer.putShort(loginSend.msgType);
        //loginType
        byteBuffer.put(loginSend.loginType);
        //fromCustId
        byteBuffer.putLong(loginSend.fromCustId);
        //loginAuth

        try {
            byteBuffer.put(loginSend.loginAuth.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int newPosition = byteBuffer.position();
        // The check code covers everything from the end of the 16-byte header up to the current
        // position, which here means loginType, fromCustId and loginAuth. array() returns the
        // whole backing array, so the range has to be cut at position.
        byte[] byteForXor = Arrays.copyOfRange(byteBuffer.array(), 16, newPosition);

        try {
            // The code is also stored in loginSend, so the object records the value that was sent.
            loginSend.checkCode = xorFold(byteForXor, byteForXor.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //checkCode
        byteBuffer.putInt(loginSend.checkCode);
        //endByte
        byteBuffer.put(loginSend.endByte);
        // Rewinds and copies all packetSize bytes into a separate array, so the result does not
        // share the buffer.
        byteBuffer.position(0);
        byteBuffer.get(ret);
        return ret;
    }

    /**
     * 编码接收端返回给服务端的接收状态包.
     */
    public static byte[] encodeRecvStatus(MsgRecvStatus recvStatus) {
        // Uses the same 16-byte header as the login packet, followed by fromCustId and msgId as
        // 8-byte values, and the check code covers only those 16 body bytes. For endByte to be the
        // last byte, RECV_STATUS_SIZE must be 16 + 16 + 4 + 1 = 37.
        final int packetSize = MsgConstants.RECV_STATUS_SIZE;
        byte[] ret = new byte[packetSize];
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetSize);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        //startByte
        byteBuffer.put(recvStatus.startByte);
        //length
        byteBuffer.putInt(recvStatus.length);
        //flag
        byteBuffer.put(recvStatus.flag);
        //msgNo
        byteBuffer.putLong(recvStatus.msgNo);
        //msgType
        byteBuffer.putShort(recvStatus.msgType);
        //fromCustId
        byteBuffer.putLong(recvStatus.fromCustId);
        //msgId
        byteBuffer.putLong(recvStatus.msgId);

        int newPosition = byteBuffer.position();
        byte[] byteForXor = Arrays.copyOfRange(byteBuffer.array(), 16, newPosition);

        try {
            recvStatus.checkCode = xorFold(byteForXor, byteForXor.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //checkCode
        byteBuffer.putInt(recvStatus.checkCode);
        //endByte
        byteBuffer.put(recvStatus.endByte);
        byteBuffer.position(0);
        byteBuffer.get(ret);
        return ret;
    }

    /**
     * 编码心跳包.
     */
    public static byte[] encodeHeartBeat(MsgHeartBeat heatBeat) {
        // Laid out exactly like the login packet, loginType and loginAuth included, so
        // HEART_BEAT_PACKET_SIZE must also match the UTF-8 length of loginAuth.
        final int packetSize = MsgConstants.HEART_BEAT_PACKET_SIZE;
        byte[] ret = new byte[packetSize];
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetSize);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        //startByte
        byteBuffer.put(heatBeat.startByte);
        //length
        byteBuffer.putInt(heatBeat.length);
        //flag
        byteBuffer.put(heatBeat.flag);
        //msgNo
        byteBuffer.putLong(heatBeat.msgNo);
        //msgType
        byteBuffer.putShort(heatBeat.msgType);
        //loginType
        byteBuffer.put(heatBeat.loginType);
        //fromCustId
        byteBuffer.putLong(heatBeat.fromCustId);
        //loginAuth
        try {
            byteBuffer.put(heatBeat.loginAuth.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int newPosition = byteBuffer.position();
        byte[] byteForXor = Arrays.copyOfRange(byteBuffer.array(), 16, newPosition);

        try {
            heatBeat.checkCode = xorFold(byteForXor, byteForXor.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //checkCode
        byteBuffer.putInt(heatBeat.checkCode);
        //endByte
        byteBuffer.put(heatBeat.endByte);
        byteBuffer.position(0);
        byteBuffer.get(ret);
        return ret;
    }

    /**
     * 编码聊天信息包，包长度随内容变化.
     */
    public static byte[] encodeTalkSend(MsgTalkSend talkSend) {
        // The packet grows with its content: TALK_SEND_SIZE covers the fixed fields, and the UTF-8
        // content bytes are added, so content "你好" adds 6 bytes. length counts everything after
        // the 16-byte header, including the check code and endByte.
        final int packetSize = MsgConstants.TALK_SEND_SIZE + talkSend.content.getBytes(java.nio.charset.Charset.forName("utf-8")).length;
        talkSend.length = packetSize - 16;
        byte[] ret = new byte[packetSize];
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetSize);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        //startByte
        byteBuffer.put(talkSend.startByte);
        //length
        byteBuffer.putInt(talkSend.length);
        //flag
        byteBuffer.put(talkSend.flag);
        //msgNo
        byteBuffer.putLong(talkSend.msgNo);
        //msgType
        byteBuffer.putShort(talkSend.msgType);
        //chatType
        byteBuffer.put(talkSend.chatType);
        //loginType
        byteBuffer.put(talkSend.loginType);
        //loginAuth
        try {
            // loginAuth has no length prefix here, so TALK_SEND_SIZE counts it as a fixed number
            // of bytes. msgExpireTime (4 bytes) and msgTime (8 bytes) follow it directly.
            byteBuffer.put(talkSend.loginAuth.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byteBuffer.putInt(talkSend.msgExpireTime);
        byteBuffer.putLong(talkSend.msgTime);
        //chatId
        byteBuffer.putLong(talkSend.chatId);
        //fromCustId
        byteBuffer.putLong(talkSend.fromCustId);
        //toCustId
        byteBuffer.putLong(talkSend.toCustId);
        //content
        try {
            // contentLen is written as a 4-byte prefix just before the content bytes and is also
            // kept in talkSend.
            byte[] contentBytes = talkSend.content.getBytes("utf-8");
            talkSend.contentLen = contentBytes.length;
            byteBuffer.putInt(talkSend.contentLen);
            byteBuffer.put(contentBytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int newPosition = byteBuffer.position();
        // The check code spans chatType through the last content byte, that is, everything after
        // the header.
        byte[] byteForXor = Arrays.copyOfRange(byteBuffer.array(), 16, newPosition);

        try {
            talkSend.checkCode = xorFold(byteForXor, byteForXor.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //checkCode
        byteBuffer.putInt(talkSend.checkCode);
        //endByte
        byteBuffer.put(talkSend.endByte);
        byteBuffer.position(0);
        byteBuffer.get(ret);
        return ret;
    }

    /**
     * 把普通消息转换为EliteMsg消息.
     */
    public static EliteMsg toEliteMsg(MsgBase msgBase) {
        // Selects the concrete subclass by msgBase.msgType and copies its fields into EliteMsg,
        // turning numbers into text where EliteMsg holds strings. Only types 5, 4, 2 and 7 are
        // handled, and any other type returns an EliteMsg with default fields. The object must be
        // the subclass its type number selects, or the cast throws ClassCastException.
        EliteMsg eliteMsg = new EliteMsg();
        if (msgBase.msgType == 5) {
            MsgTalkRecv mtr = (MsgTalkRecv) msgBase;
            eliteMsg.msgNo = mtr.msgNo + "";
            eliteMsg.msgType = mtr.msgType + "";
            eliteMsg.msgId = mtr.msgId + "";
            eliteMsg.chatType = mtr.chatType;
            eliteMsg.msgTime = mtr.msgTime;
            eliteMsg.chatId = mtr.chatId;
            eliteMsg.fromCustId = mtr.fromCustId;
            eliteMsg.toCustId = mtr.toCustId;
            try {
                eliteMsg.content = mtr.content;
                // The raw content is stored first so it survives when the text is not JSON; in
                // that case new JSONObject throws and only the fields copied above remain. When
                // parsing succeeds, JSON values override the ids and the inner content replaces
                // the raw text.
                JSONObject data = new JSONObject(mtr.content);
                eliteMsg.category = data.optInt("type", 0) + "";
                if (data.has("is_sys")) {
                    eliteMsg.isSys = data.optInt("is_sys", 0);
                }
                if (data.has("from_cust_id")) {
                    eliteMsg.fromCustId = data.optLong("from_cust_id", 0);
                }
                if (data.has("to_cust_id")) {
                    eliteMsg.toCustId = data.optLong("to_cust_id", 0);
                }
                if (data.has("chat_id")) {
                    eliteMsg.chatId = data.optLong("chat_id", 0);
                }
                // 未指定会话类型时，有chat_id视为群聊，否则视为单聊
                if (eliteMsg.chatType == 0) {
                    if (eliteMsg.chatId > 0) {
                        eliteMsg.chatType = 2;
                    } else {
                        eliteMsg.chatType = 1;
                    }
                }
                if (data.has("from_cust_name")) {
                    eliteMsg.fromCustName = data.optString("from_cust_name");
                }
                if (data.has("video")) {
                    eliteMsg.video = data.optString("video");
                }
                if (data.has("content")) {
                    eliteMsg.content = data.optString("content");
                }
                // The category decides which further keys are read, whereas parseChatMessages
                // reads every key present. Category "21" reads chat_id again and sets chatId to 0
                // when the key is absent.
                if (eliteMsg.category.equals("4")) {
                    // optInt turns a missing or non-numeric second into 0 before parseInt sees it,
                    // so this step cannot throw; "8" gives 8.
                    eliteMsg.durationTime = Integer.parseInt(data.optInt("second") + "");
                } else if (eliteMsg.category.equals("17")) {
                    eliteMsg.longitude = data.optString("longitude");
                    eliteMsg.latitude = data.optString("latitude");
                } else if (eliteMsg.category.equals("21")) {
                    eliteMsg.chatId = data.optLong("chat_id");
                } else if (eliteMsg.category.equals("6")) {
                    eliteMsg.fileName = data.optString("name");
                    eliteMsg.fileSize = data.optString("size");
                } else if (eliteMsg.category.equals("39")) {
                    eliteMsg.extra = data.optString("pic");
                    eliteMsg.filePath = data.optString("url");
                } else if (eliteMsg.category.equals("40")) {
                    eliteMsg.filePath = data.optString("memo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgBase.msgType == 4) {
            MsgTalkSendStatus mtss = (MsgTalkSendStatus) msgBase;
            eliteMsg.msgNo = mtss.msgNo + "";
            eliteMsg.msgType = mtss.msgType + "";
            eliteMsg.msgId = mtss.msgId + "";
            eliteMsg.chatType = mtss.chatType;
            eliteMsg.chatId = mtss.chatId;
            eliteMsg.fromCustId = mtss.fromCustId;
            eliteMsg.toCustId = mtss.toCustId;
            eliteMsg.statusCode = mtss.statusCode + "";
            eliteMsg.msgTime = mtss.msgTime;
        } else if (msgBase.msgType == 2) {
            MsgLoginStatus mls = (MsgLoginStatus) msgBase;
            eliteMsg.msgType = mls.msgType + "";
            eliteMsg.fromCustId = mls.fromCustId;
            eliteMsg.statusCode = mls.statusCode + "";
        } else if (msgBase.msgType == 7) {
            MsgKicked msgKicked = (MsgKicked) msgBase;
            eliteMsg.msgType = msgKicked.msgType + "";
            eliteMsg.fromCustId = msgKicked.fromCustId;
            eliteMsg.statusCode = msgKicked.statusCode + "";
        }
        return eliteMsg;
    }

    /**
     * 把EliteMsg转换为普通MsgBase消息.
     */
    public static MsgBase toProtocolMsg(EliteMsg eliteMsg) {
        MsgBase ret = null;
        // msgType must be numeric text, otherwise parseShort throws NumberFormatException. Types
        // 3, 1, 6 and 8 build a MsgTalkSend, MsgLoginSend, MsgHeartBeat or MsgRecvStatus, and any
        // other value returns null, so callers must check the result before encoding it.
        Short msgType = Short.parseShort(eliteMsg.msgType);
        if (msgType == 3) {
            MsgTalkSend msgTalkSend = new MsgTalkSend();
            ret = msgTalkSend;
            msgTalkSend.msgNo = Long.parseLong(eliteMsg.msgNo);
            msgTalkSend.chatType = Byte.parseByte(eliteMsg.chatType + "");
            msgTalkSend.chatId = eliteMsg.chatId;
            // The sender id and loginAuth come from the current Session, not from eliteMsg; the
            // session's cust id must be numeric text or parseLong throws.
            msgTalkSend.fromCustId = Long.parseLong(Session.getInstance().getCustId());
            msgTalkSend.loginAuth = Session.getInstance().getPhone();
            msgTalkSend.toCustId = eliteMsg.toCustId;

            try {
                JSONObject data = new JSONObject();
                // category must be numeric text. A NumberFormatException from parseInt is not a
                // JSONException, so it passes this catch and reaches the caller.
                data.put("type", Integer.parseInt(eliteMsg.category));
                data.put("content", eliteMsg.content);
                data.put("from_cust_name", eliteMsg.fromCustName);
                if (eliteMsg.category.equals("17")) {
                    data.put("longitude", eliteMsg.longitude);
                    data.put("latitude", eliteMsg.latitude);
                } else if (eliteMsg.category.equals("4")) {
                    data.put("second", eliteMsg.durationTime);
                } else if (eliteMsg.category.equals("1")) { // 发送@消息
                    // For category "1" the at key is added only when filePath is non-empty, so a
                    // plain text message carries no at entry.
                    if (!TextUtils.isEmpty(eliteMsg.filePath)) {
                        data.put("at", eliteMsg.filePath);
                    }
                } else if (eliteMsg.category.equals("6")) {
                    data.put("name", eliteMsg.fileName);
                    data.put("size", eliteMsg.fileSize);
                } else if (eliteMsg.category.equals("39")) {
                    data.put("pic", eliteMsg.extra);
                    data.put("url", eliteMsg.filePath);
                } else if (eliteMsg.category.equals("40")) {
                    data.put("memo", eliteMsg.filePath);
                }
                // The serialized JSON becomes the content that encodeTalkSend measures and sends.
                msgTalkSend.content = data.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgType == 1) {
            MsgLoginSend msgLoginSend = new MsgLoginSend();
            ret = msgLoginSend;
            // Login and heartbeat messages number themselves with the current time in
            // milliseconds, so two built within the same millisecond share a msgNo.
            msgLoginSend.msgNo = System.currentTimeMillis();
            msgLoginSend.fromCustId = Long.parseLong(Session.getInstance().getCustId());
            msgLoginSend.loginAuth = Session.getInstance().getPhone();
        } else if (msgType == 6) {
            MsgHeartBeat msgHeartBeat = new MsgHeartBeat();
            ret = msgHeartBeat;
            msgHeartBeat.msgNo = System.currentTimeMillis();
            msgHeartBeat.fromCustId = Long.parseLong(Session.getInstance().getCustId());
            msgHeartBeat.loginAuth = Session.getInstance().getPhone();
        } else if (msgType == 8) {
            MsgRecvStatus msgRecvStatus = new MsgRecvStatus();
            ret = msgRecvStatus;
            // The receipt repeats the msgId and msgNo of the received message, and both must be
            // numeric text.
            msgRecvStatus.msgId = Long.parseLong(eliteMsg.msgId);
            msgRecvStatus.msgNo = Long.parseLong(eliteMsg.msgNo);
            msgRecvStatus.fromCustId = Long.parseLong(Session.getInstance().getCustId());
        }
        return ret;
    }

    /**
     * 读取assets中的文本文件，跳过以//开头的注释行.
     */
    public static String readAssetText(Context context, String fileName) {
        // Lines are joined without separators, so lines "a" and "b" give "ab"; this suits
        // JSON-like text but loses line breaks that matter. Any failure, including a missing
        // asset, is printed and returns null.
        InputStream is = null;
        String ret = null;
        try {
            is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            do {
                line = reader.readLine();
                // The regex drops lines whose first non-blank characters are //, such as "  //
                // note", while a // after other text on the same line stays in the output.
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    builder.append(line);
                }
            } while (line != null);
            reader.close();
            is.close();
            ret = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return ret;
    }

    /**
     * 复制单个文件.
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // Copies through a 1 KB read buffer. FileOutputStream truncates an existing target, so its
        // old content is replaced. Any IOException, including a missing source, gives false.
        boolean copySuccess = false;
        try {
            int byteread;
            InputStream inStream = new FileInputStream(oldPath); // 读入原文件
            File file = new File(newPath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fs = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                for (int i = 0; i < byteread; i++) {
                    fs.write(buffer[i]);
                }
            }
            inStream.close();
            fs.close();
            copySuccess = true;
        } catch (IOException e) {
        }
        return copySuccess;
    }

    /**
     * 判断当前是否有网络连接.
     */
    public static boolean isNetworkConnected(Context context) {
        // Only the active network counts; a null result from getActiveNetworkInfo, as when nothing
        // is connected, gives false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 读取字符串.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // Decodes UTF-8 and puts a newline after every line, the last one included, so "a" CRLF
        // "b" comes back as "a" LF "b" LF. Closing the reader also closes the given stream.
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = null;
        String resposeData = "";
        while ((line = in.readLine()) != null) {
            resposeData += line + "\n";
        }
        in.close();
        return resposeData;
    }

    /**
     * 读取文本文件.
     */
    public static String readFileText(File file) {
        // Returns null for a missing or empty file. Otherwise the lines are decoded as UTF-8 and
        // joined without line breaks, and after a read error the text read so far is returned.
        String readStr = null;
        if (file.exists() && file.length() > 0) {
            StringBuffer sb = new StringBuffer();
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    sb.append(tempString);
                }
                reader.close();
                inputStreamReader.close();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            readStr = sb.toString();
        }
        return readStr;
    }

    /**
     * 读取二进制文件.
     */
    public static byte[] readFileBytes(File file) {
        // Returns null when the file is missing or a read fails, and otherwise the whole contents
        // copied through a 1 KB buffer. Both streams are closed in finally whichever way the read
        // ends.
        byte[] ret = null;
        if (file.exists()) {
            InputStream in = null;
            ByteArrayOutputStream bos = null;
            try {
                in = new FileInputStream(file);
                bos = new ByteArrayOutputStream();
                byte[] s = new byte[1024];
                int index = -1;
                while ((index = in.read(s)) != -1) {
                    bos.write(s, 0, index);
                }
                ret = bos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 读取二进制文件.
     */
    public static byte[] readFileFully(File file) throws IOException {

        // The file is opened before the size check, so a missing file throws
        // FileNotFoundException. A file longer than Integer.MAX_VALUE throws IOException.
        InputStream input = new FileInputStream(file);
        long size = file.length();

        byte[] ret = null;

        if (size <= Integer.MAX_VALUE) {
            int position = 0;
            try {
                ret = new byte[(int) size];
                // A single read may return fewer bytes than requested, so the loop keeps reading
                // at the current offset until the array is full or read returns -1 at end of
                // stream.
                while (position < ret.length) {
                    int size2 = input.read(ret, position, ret.length - position);

                    if (size2 < 0)
                        break;

                    position += size2;
                }

                if (position < ret.length)
                    throw new IOException("Could not completely read file " + file.getName());

                input.close();
            } catch (Exception e) {

            }
        } else {
            throw new IOException("File is to large " + file.getName());
        }

        return ret;
    }

    /**
     * 把Bitmap按质量30压缩为JPEG字节数组，并回收原Bitmap.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        // The bitmap is recycled right after compression, so callers must not draw or reuse it
        // afterwards; quality 30 trades detail for size.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
        bitmap.recycle();
        byte[] ret = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 对图像文件进行重采样并保存到新文件，成功时返回原文件路径.
     */
    public static String compressImage(String oldFile, String newFile, int maxWidth,
                                       int maxHeight) {
        // Decodes the file scaled to fit maxWidth by maxHeight (capped by the screen), rotates it
        // by EXIF and recompresses it at 80, then writes it to newFile as JPEG at quality 90. The
        // result is null when oldFile is null, missing or undecodable, or when writing fails. A
        // decoded bitmap is recycled in finally.
        String path = null;
        if (oldFile != null) {
            File file = new File(oldFile);
            if (file.exists()) {
                Bitmap bitmap = null;
                try {
                    bitmap = decodeScaledBitmap(file.getAbsolutePath(), 80, maxWidth, maxHeight);
                    if (bitmap == null) {
                        return path;
                    }
                    FileOutputStream fos = new FileOutputStream(new File(newFile));
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    path = oldFile;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
        return path;
    }

    /**
     * 获取头像地址.
     */
    public static String getAvatarUrl(String name, String custId, int size) {
        // getAvatarUrl("a b", "42", 100) yields host + /avatar?n=a+b&m=100&id=42; name, size and
        // custId fill {0}, {1} and {2} in that order.
        return formatUrlArgs(serverHost("http://img.service.example") + "/avatar?n={0}&m={1}&id={2}", name, size, custId);
    }

    public static Bitmap decodeScaledBitmap(String fileName, int quality, int maxWidth, int maxHeight) {
        // Decodes in RGB_565, which has no alpha channel and uses two bytes per pixel.
        return decodeScaledBitmapWithConfig(fileName, quality, maxWidth, maxHeight, Bitmap.Config.RGB_565);
    }

    public static Bitmap decodeRgbScaledBitmap(String fileName, int quality, int maxWidth,
                                               int maxHeight) {
        // Missing files and files whose header gives no size return null before any pixels are
        // decoded. A limit that is zero or below, or larger than the screen, is replaced by the
        // screen's width or height.
        if (!new File(fileName).exists())
            return null;
        Bitmap ret = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不加载bitmap到内存中
        ret = BitmapFactory.decodeFile(fileName, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth <= 0 || outHeight <= 0) {
            return null;
        }
        if (maxWidth <= 0 || maxWidth > ScreenInfo.getInstance().getWidth()) {
            maxWidth = ScreenInfo.getInstance().getWidth();
        }
        if (maxHeight <= 0 || maxHeight > ScreenInfo.getInstance().getHeight()) {
            maxHeight = ScreenInfo.getInstance().getHeight();
        }

        int exifRotate = 0;

        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            int exifOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fits the image's aspect ratio into the limits: newWidth is the width at maxHeight,
        // newHeight the height at maxWidth, and the one that overflows decides. A 4000×3000 image
        // with limits 1080×1920 gives newWidth 2560 > 1080, so the target becomes 1080×810. The
        // limits are not clamped to the image, so a small image can be enlarged; when they equal
        // the image size exactly, it is kept as is.
        if (maxWidth > 0 && maxHeight > 0 && (maxHeight != outHeight || maxWidth != outWidth)) {
            int newWidth = (int) (outWidth / (float) outHeight * maxHeight);
            int newHeight = (int) (maxWidth / (outWidth / (float) outHeight));
            if (newWidth > maxWidth) {
                maxHeight = newHeight;
            } else {
                maxWidth = newWidth;
            }
        } else {
            maxWidth = outWidth;
            maxHeight = outHeight;
        }
        // 缩放比
        int sampleSize = outWidth / maxWidth;
        // The sample size is the integer width ratio, 4000/1080 = 3 in that example. The decoder
        // may subsample by a smaller power of two, and the Matrix step below stretches the result
        // to the exact target.
        options.inSampleSize = sampleSize;
        // 设置为false表示加载到内存中,返回的bitmap不为空
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 回收掉第一次缩放取得的在内存中的图片
        if (ret != null && !ret.isRecycled()) {
            ret.recycle();
            ret = null;
        }
        ret = BitmapFactory.decodeFile(fileName, options);
        if (ret == null) {
            return null;
        }
        int realHeight = ret.getHeight();
        int realWidth = ret.getWidth();
        // Rescales only when the decoded size differs from the target, then recycles the
        // subsampled bitmap once the filtered copy exists.
        if (maxHeight != realHeight || maxWidth != realWidth) {
            Matrix scale = new Matrix();
            scale.setScale((float) maxWidth / realWidth, (float) maxHeight / realHeight);
            Bitmap tmp = Bitmap.createBitmap(ret, 0, 0, realWidth, realHeight, scale, true);
            // 回收掉第一次缩放取得的在内存中的图片
            if (ret != null && !ret.isRecycled()) {
                ret.recycle();
                ret = null;
            }
            ret = tmp;
        }

        // Rotation happens after scaling, so at 90 or 270 degrees the width and height come out
        // swapped relative to the target.
        if (exifRotate > 0) {
            ret = rotateBitmap(ret, exifRotate);
        }

        // A positive quality round-trips the bitmap through JPEG at that quality; zero or below
        // skips the step.
        if (quality > 0) {
            ret = AppUtils.recompressBitmap(ret, quality);
        }
        return ret;
    }

    /**
     * 按指定格式和质量重新压缩Bitmap并返回.
     */
    private static Bitmap recompressBitmapWithFormat(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        // Round-trips the bitmap through its encoded bytes so the lossy quality setting takes
        // effect on the pixels, then recycles the input, so callers must use only the returned
        // bitmap. A null or recycled input is returned unchanged, and the result is null if
        // decodeStream cannot read the bytes.
        Bitmap ret = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);
            ByteArrayInputStream bm = new ByteArrayInputStream(baos.toByteArray());
            ret = BitmapFactory.decodeStream(bm, null, null);
            try {
                bm.close();
                bm = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                baos.close();
                baos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            return ret;
        }
        return ret;
    }

    /**
     * 重新压缩Bitmap并返回(JPEG).
     */
    public static Bitmap recompressBitmap(Bitmap bitmap, int quality) {
        return recompressBitmapWithFormat(bitmap, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 按指定尺寸与配置解码图片文件，必要时按EXIF旋转并重新压缩；尺寸无效时返回null.
     */
    private static Bitmap decodeScaledBitmapWithConfig(String fileName, int quality, int width,
                                                       int height, Bitmap.Config config) {
        // Clamps the requested size first to the screen and then to the image itself, so the
        // result is never larger than the source. On a screen at least 300 pixels each way, a
        // 4000×3000 file requested at 300×300 gives newWidth 400 > 300. The height therefore
        // becomes 225, so the target is 300×225 with inSampleSize 4000/300 = 13.
        if (!new File(fileName).exists())
            return null;
        Bitmap ret = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        /*
         * If set to true, the decoder will return null (no bitmap), but the
		 * out... fields will still be set, allowing the caller to query the
		 * bitmap without having to allocate the memory for its pixels.
		 */
        options.inJustDecodeBounds = true;// 不加载bitmap到内存中
        ret = BitmapFactory.decodeFile(fileName, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        if (outWidth <= 0 || outHeight <= 0) {
            return null;
        }

        if (width <= 0 || width > ScreenInfo.getInstance().getWidth()) {
            width = ScreenInfo.getInstance().getWidth();
        }
        if (height <= 0 || height > ScreenInfo.getInstance().getHeight()) {
            height = ScreenInfo.getInstance().getHeight();
        }

        int exifRotate = readExifRotation(fileName);

        // These two clamps keep an image smaller than the request from being enlarged.
        if (height > outHeight) {
            height = outHeight;
        }

        if (width > outWidth) {
            width = outWidth;
        }

        // newWidth keeps the aspect ratio at the target height and newHeight at the target width.
        // When newWidth overflows, the width is the binding side; otherwise the height is.
        int newWidth = (int) (outWidth / (float) outHeight * height);
        int newHeight = (int) (width / (outWidth / (float) outHeight));
        if (newWidth > width) {
            height = newHeight;
        } else {
            width = newWidth;
        }
        // 缩放比
        int sampleSize = outWidth / width;
        options.inSampleSize = sampleSize;
        // 设置为false表示加载到内存中,返回的bitmap不为空
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;

        // 回收掉第一次缩放取得的在内存中的图片
        if (ret != null && !ret.isRecycled()) {
            ret.recycle();
            ret = null;
        }
        ret = BitmapFactory.decodeFile(fileName, options);
        if (ret == null) {
            return null;
        }
        int realHeight = ret.getHeight();
        int realWidth = ret.getWidth();
        // The filtered Matrix scale brings the power-of-two subsampled bitmap to the exact target,
        // and the intermediate bitmap is recycled.
        if (height != realHeight || width != realWidth) {
            Matrix scale = new Matrix();
            scale.setScale((float) width / realWidth, (float) height / realHeight);
            Bitmap tmp = Bitmap.createBitmap(ret, 0, 0, realWidth, realHeight, scale, true);
            // 回收掉第一次缩放取得的在内存中的图片
            if (ret != null && !ret.isRecycled()) {
                ret.recycle();
                ret = tmp;
            } else {
                ret = tmp;
            }
        }
        if (exifRotate > 0) {
            ret = rotateBitmap(ret, exifRotate);
        }
        if (quality > 0) {
            ret = AppUtils.recompressBitmap(ret, quality);
        }
        return ret;
    }

    /**
     * 读取图片EXIF方向对应的旋转角度.
     */
    private static int readExifRotation(String fileName) {
        // Maps the three rotating EXIF orientations to degrees. Normal, mirrored or absent tags
        // and an unreadable file all give 0, so no rotation is applied.
        int exifRotate = 0;
        try {
            switch (new ExifInterface(fileName).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotate;
    }

    /**
     * 启动Activity.
     */
    public static void startActivityWithExtras(Context context, Class cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Always uses request code 100, so the calling activity's onActivityResult sees 100 for every
     * launch through this helper.
     */
    public static void startActivityForResultWithExtras(Activity context, Class cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, 100);
    }

    /**
     * 获取文件的类型.
     */
    public static int getFileType(String fileName) {
        // Maps the text after the last dot, lowercased, to a numeric type, and unknown suffixes
        // give 9. A name with no dot is its own suffix, so "README" gives 9, and "photo.JPG" gives
        // 6. An empty name gives 10 because the split yields one empty string, while "." or null
        // throws inside the try and gives 9.
        int fileType = 9;
        try {
            String[] array = fileName.split("\\.");
            String suffix = array[array.length - 1].toLowerCase();
            if (TextUtils.isEmpty(suffix)) {
                fileType = 10;
            } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                fileType = 5;
            } else if (suffix.equals("txt")) {
                fileType = 1;
            } else if (suffix.equals("doc") || suffix.equals("docx")) {
                fileType = 0;
            } else if (suffix.equals("html")) {
                fileType = 2;
            } else if (suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png")
                    || suffix.equals("jpeg") || suffix.equals("bmp") || suffix.equals("wbmp")
                    || suffix.equals("ico") || suffix.equals("jpe")) {
                fileType = 6;
            } else if (suffix.equals("pdf")) {
                fileType = 7;
            } else if (suffix.equals("zip") || suffix.equals("rar")) {
                fileType = 4;
            } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                fileType = 8;
            } else if (suffix.equals("mp3") || suffix.equals("amr") || suffix.equals("m4a")) {
                fileType = 3;
            } else if (suffix.equals("mp4") || suffix.equals("mov") || suffix.equals("mv")) {
                fileType = 11;
            } else if (suffix.equals("apk")) {
                fileType = 12;
            }
        } catch (Exception e) {
        }
        return fileType;
    }

    public static int getScreenWidth(Activity context) {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current metrics of the default display through the activity's window manager,
        // so the width follows the current orientation.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        return dm.widthPixels;
    }

    /**
     * Resolves strings through the application context, so the static helpers need no activity.
     */
    private static String getStringRes(int res) {
        return JingYingHuiApplication.getInstance().getApplicationContext().getResources().getString(res);
    }

    /**
     * Creates a rotated, filtered copy and recycles the original, so callers must replace their
     * reference with the result. A null input is returned unchanged.
     */
    private static Bitmap rotateBitmap(Bitmap original, int rotate) {
        Bitmap ret = original;
        if (original != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap newBm = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, true);
            if (original != null && !original.isRecycled()) {
                original.recycle();
                original = null;
            }
            ret = newBm;
        }
        return ret;
    }

    /**
     * Decodes at most 300×300 in ARGB_8888 without recompression, then center-crops the longer
     * side; 300×225 gives start (300-225)/2 = 37 and a 225×225 crop from x = 37. The decode must
     * succeed, because its result is used without a null check.
     */
    public static Bitmap loadSquareBitmap(String filename) {
        Bitmap preRet = null;
        preRet = decodeScaledBitmapWithConfig(filename, 0, 300, 300, Bitmap.Config.ARGB_8888);
        int preWidth = preRet.getWidth();
        int preHeight = preRet.getHeight();
        if (preWidth == preHeight) {
            return preRet;
        }

        Bitmap bre = null;
        // 长>宽
        if (preHeight > preWidth) {
            int start = (preHeight - preWidth) / 2;
            bre = Bitmap.createBitmap(preRet, 0, start, preWidth, preWidth);
        } else {
            int start = (preWidth - preHeight) / 2;
            bre = Bitmap.createBitmap(preRet, start, 0, preHeight, preHeight);
        }

        // The crop differs in size from the source, so it is a separate bitmap and the uncropped
        // one can be recycled.
        if (preRet != null && !preRet.isRecycled()) {
            preRet.recycle();
            preRet = null;
            System.gc(); // 提醒系统及时回收
        }
        return bre;
    }

    /**
     * 将GCJ-02坐标转换为BD-09坐标，返回{纬度, 经度}.
     */
    public static double[] toBaiduCoordinates(double lat, double lon) {
        // Both the inputs and the result are ordered latitude then longitude. The point is turned
        // into a radius z and an angle theta, each perturbed by a small periodic term, then
        // converted back to Cartesian form and shifted by fixed offsets.
        double z = Math.sqrt(lon * lon + lat * lat) + 2e-05 * Math.sin(lat * 52.35987755982988);
        double theta = Math.atan2(lat, lon) + 3e-06 * Math.cos(52.35987755982988 * lon);
        double bdLon = Math.cos(theta) * z + 0.0065;
        return new double[]{z * Math.sin(theta) + 0.006, bdLon};
    }

    /**
     * 全角字符转换为半角字符.
     */
    public static String toHalfWidth(String input) {
        // The ideographic space U+3000 becomes an ASCII space, and each character from U+FF01 to
        // U+FF5E moves down by 65248 (0xFEE0) onto '!' … '~'; for example 'Ａ' U+FF21 becomes 'A'
        // U+0041. Other characters, including everything above U+FF5E, stay unchanged.
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
                chars[i] -= 65248;
            }
        }
        return new String(chars);
    }

    /**
     * 复制文本到剪贴板.
     */
    public static void copyToClipboard(String sourceText) {

        HashMap<String, String> mapResid = new HashMap<>();

        String lang = JingYingHuiApplication.languageCode.toLowerCase().substring(0, 2);
        if (!lang.equals("zh")) {
            for (Map.Entry<String, String> map : mapResid.entrySet()) {
                sourceText = sourceText.replace(map.getValue().toString(), map.getKey().toString());
            }
        }

        // Null or empty text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(sourceText)) {
            // Before Honeycomb only the older text clipboard exists; later releases set a
            // plain-text ClipData labelled "Copied Text" as the primary clip.
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) JingYingHuiApplication.instance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(sourceText);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) JingYingHuiApplication.instance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Copied Text", sourceText));
            }

            JingYingHuiApplication.showToastById(R.string.copied_text);
        }
    }

    /**
     * 把中文方括号和感叹号替换为英文形式，并去除『』
     *
     * @throws PatternSyntaxException
     */
    public static String normalizeBrackets(String text) throws PatternSyntaxException {

        // replaceAll takes regex patterns, but these full-width characters are not metacharacters,
        // so they match literally. For example "【通知】『新』！" becomes "[通知]新!", and trim then strips
        // surrounding whitespace.
        String ret = text.replaceAll("【", "[");
        ret = ret.replaceAll("】", "]");
        ret = ret.replaceAll("！", "!");

        String regEx = "[『』]";// 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(ret);

        ret = m.replaceAll("").trim();
        return ret;
    }

    /**
     * 弹出提示下载指定地图应用的对话框.
     */
    public static void showMapChooser(String mapToDownload, final Activity activity) {
        // Only three specific map names choose a message; any other value shows the dialog without
        // message text. The download action is on the negative button and ignore is on the
        // positive one.
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.tip_activity_confirm_option);
        if (mapToDownload.equals("Baidu")) {
            builder.setMessage(activity.getResources().getString(R.string.tip_activity_download_baidu));
        } else if (mapToDownload.equals("Gaode")) {
            builder.setMessage(activity.getResources().getString(R.string.tip_activity_download_gaode));
        } else if (mapToDownload.equals("Google")) {
            builder.setMessage(activity.getResources().getString(R.string.tip_activity_download_google));
        }
        builder.setNegativeButton(R.string.caption_download, new DownloadClickListener(mapToDownload, activity));
        builder.setPositiveButton(R.string.caption_button_ignore, new DismissClickListener());
        builder.create().show();

        // Set to non-cancelable after showing, so the back key and outside touches do not dismiss
        // it.
        builder.getDialog().setCancelable(false);
    }

    /**
     * Compares two dotted version names part by part, each part by the number its leading digits
     * make (so "3.1" is newer than "3.0.3"); above zero when a is newer.
     */
    public static int compareVersions(String a, String b) {
        // Missing parts compare as empty strings and leading zeros are stripped, so "3" equals
        // "3.0" and "3.01" equals "3.1". Digit strings are ordered by length first and then
        // lexically, which matches numeric order without parsing, so parts of any length cannot
        // overflow. "3.10" against "3.9" returns 1 from lengths 2 and 1. Only the sign of the
        // result carries meaning.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? leadingDigits(x[i]) : "";
            String q = i < y.length ? leadingDigits(y[i]) : "";
            if (p.length() != q.length())
                return p.length() - q.length();
            int c = p.compareTo(q);
            if (c != 0)
                return c;
        }
        return 0;
    }

    /**
     * Keeps the run of digits at the start and drops its leading zeros: "007beta" gives "7", while
     * "0" and "rc1" both give an empty string.
     */
    private static String leadingDigits(String s) {
        int end = 0;
        while (end < s.length() && s.charAt(end) >= '0' && s.charAt(end) <= '9')
            end++;
        int start = 0;
        while (start < end && s.charAt(start) == '0')
            start++;
        return s.substring(start, end);
    }
}
