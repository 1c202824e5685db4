/*
 * Builds a paged getChatList query and turns its answer into an AllChatListResult. The chat list
 * is parsed by ApiRequest.parseChatGroups only when the code is 2000.
 */
package com.zendatec.jingyinghui.chat;

import com.alvotor.cache2.ApiRequest;
import com.selrelio.chat.common.tran.bean.ChatBean;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of all group chats, joined or not.
 */
public final class AllChatListRequest extends BaseRequest
{
    public AllChatListRequest(int page)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getChatList");
        params.put("method", "zendatec.chat");
        // The page number is sent as given, with no range check here.
        params.put("page", String.valueOf(page));
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String raw)
    {
        AllChatListResult result = new AllChatListResult();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            // Unparseable JSON yields null, not a result with code 0; callers must check for both.
            return null;
        }
        result.code = json.optInt("code");
        // On any other code, and also on 2000 without a data array, chatList stays null. No msg
        // text is read, so the caller has only the code to go on.
        if (result.code == 2000) {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                result.chatList = ApiRequest.parseChatGroups(data);
            }
        }
        return result;
    }

    public static final class AllChatListResult
    {
        public int code;
        public ArrayList<ChatBean> chatList;
    }
}
