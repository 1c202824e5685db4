/*
 * Supplies a fallback bridge handler that answers with a fixed string, plus a helper that maps a
 * JSON array of chat entries to GroupTalk objects.
 */
package com.alvotor.BridgeWebView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.model.GroupTalk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DefaultHandler implements BridgeHandler {

	// JavaScript call Java
    @Override
    public final void handle(String data, BridgeCallback callback) {
		if (callback != null) {
			callback.onResult(
                            "DefaultHandler response data"
            );
		}
	}

    /**
     * Non-object entries are skipped. sendState becomes 1 when creator_cust_id, turned into a
     * string, equals the stored user id, and 0 otherwise. For user id "42" and creator_cust_id 42
     * the strings match, giving 1. A missing creator id reads as 0 and compares as "0".
     */
    public static ArrayList<GroupTalk> parseGroupTalks(JSONArray groupTalks) {
        ArrayList<GroupTalk> result = new ArrayList<>();

        for (int i = 0; i < groupTalks.length(); ++i) {
            JSONObject itemObject = groupTalks.optJSONObject(i);
            if (itemObject != null) {
                GroupTalk talk = new GroupTalk();
                talk.deleted = itemObject.optInt("cust_total_count");
                talk.content = itemObject.optString("name");
                talk.talkId = itemObject.optLong("chat_id");
                String custId = JingYingHuiApplication.appPrefs.getUserId();
                if (custId.equals(itemObject.optInt("creator_cust_id") + "")) {
                    talk.sendState = 1;
                } else {
                    talk.sendState = 0;
                }
                talk.readState = itemObject.optInt("max_cust_count");

                result.add(talk);
            }
        }

        return result;
    }
}
