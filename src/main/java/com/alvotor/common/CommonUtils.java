package com.alvotor.common;

import android.os.Environment;

import com.alvotor.BridgeWebView.BridgeFileParser;
import com.alvotor.activity.Slide.SlideBackLayout;
import com.alvotor.state.ScreenInfo;
import com.zendatec.jingyinghui.entities.Size;
import com.zendatec.jingyinghui.square.SquareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommonUtils {

    /**
     * Time of the last click that isFastClick accepted; it is shared by every caller, so an
     * accepted click on one screen also throttles the others.
     */
    private static long lastClickTime = 0L;

    public CommonUtils() {
        new HashMap<>();
    }



    /**
     * Maps one feed object to SquareInfo: missing string keys become empty through optString, and
     * the pictures, size, attachments and comments are set only when their keys are present.
     */
    private static SquareInfo parseFeed(JSONObject item) {
        SquareInfo info = new SquareInfo();
        info.custId = item.optString("cust_id");
        info.custName = item.optString("cust_name");
        info.content = item.optString("info_id");
        info.remark = item.optString("content");
        info.createTime = item.optString("creation_date");
        info.url = item.optString("url");
        info.avatar = item.optString("url_pic");
        info.nickname = item.optString("url_title");
        String[] urls = null;
        if (item.has("data")) {
            JSONArray urlArray = item.optJSONArray("data");
            if (urlArray != null) {
                urls = new String[urlArray.length()];
                for (int i = 0; i < urlArray.length(); i++) {
                    urls[i] = urlArray.optString(i);
                }
            }
        }
        JSONArray fileArray = item.optJSONArray("file");
        if (fileArray != null) {
            info.pictures = BridgeFileParser.parseEntities(fileArray);
        }
        JSONObject fileSizeObj = item.optJSONObject("file_size");
        if (fileSizeObj != null) {
            // Only the "s" entry of file_size is read, and its width and height fall back to 0
            // when absent.
            JSONObject sizeObj = fileSizeObj.optJSONObject("s");
            if (sizeObj != null) {
                info.size = new Size(sizeObj.optInt("width"), sizeObj.optInt("height"), "s");
            }
        }
        JSONArray likeList = item.optJSONArray("like_list");
        if (likeList != null) {
            info.attachments = SlideBackLayout.LikeParser.parseLikes(likeList);
        }
        JSONArray replyList = item.optJSONArray("reply_list");
        if (replyList != null) {
            info.comments = LinkHighlighter.ReplyParser.parseReplies(replyList);
        }
        return info;
    }

    /**
     * Returns true for a call made within 1000 ms of the last accepted one, and a rejected call
     * does not restart the window, so taps at 0, 600 and 1200 ms return false, true, false;
     * synchronized keeps concurrent callers from both being accepted.
     */
    public static synchronized boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    public static ArrayList<SquareInfo> parseFeeds(JSONArray jsonArray) {
        ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
        // Entries that are not objects are skipped, so the list can be shorter than the array; a
        // null array throws.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                list.add(parseFeed(obj));
            }
        }
        return list;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px. The result is 0 until the ScreenInfo density has been set.
        return (int) ((ScreenInfo.getInstance().getDensity() * dp) + 0.5f);
    }

    public static String getStoragePath() {
        String sdStatus = Environment.getExternalStorageState();
        // Returns an empty string when external storage is not mounted, so callers need to check
        // for it before building paths.
        if (!sdStatus.equals("mounted")) {
            return "";
        }
        // The trailing separator lets a file name be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String withHttpPrefix(String str) {
        if (str != null && str.length() > 4 && !str.substring(0, 4).equalsIgnoreCase("http")) {
            return "http://" + str;
        }
        return str;
    }

}
