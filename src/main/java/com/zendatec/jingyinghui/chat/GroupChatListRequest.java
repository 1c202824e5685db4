/*
 * Builds a zendatec.chat "getJoinedChatList" request with no further parameters and turns its JSON
 * answer into a GroupChatListResult. The result carries the answer's code and dialog text and,
 * when the code is 2000, the joined group chats parsed from the "data" array.
 */
package com.zendatec.jingyinghui.chat;

import com.alvotor.BridgeWebView.DefaultHandler;
import com.selrelio.model.GroupTalk;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the group chats the current user has joined.
 */
public final class GroupChatListRequest extends BaseRequest
{
    public GroupChatListRequest()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getJoinedChatList");
        params.put("method", "zendatec.chat");
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String raw)
    {
        GroupChatListResult result = new GroupChatListResult();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text that is not a JSON object gives null instead of a result, so callers can tell a
        // failed parse from an error code.
        if (json == null) {
            return null;
        }
        result.level = json.optInt("code");
        JSONObject msg = json.optJSONObject("msg");
        if (msg != null) {
            result.label = msg.optString("dialog");
        }
        // groupTalks stays null unless the code is 2000 and "data" is an array; any other code
        // still returns the result with its code and dialog.
        if (result.level == 2000) {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                result.groupTalks = DefaultHandler.parseGroupTalks(data);
            }
        }
        return result;
    }

    public static final class GroupChatListResult extends BaseInfo
    {
        public ArrayList<GroupTalk> groupTalks;
    }
}
