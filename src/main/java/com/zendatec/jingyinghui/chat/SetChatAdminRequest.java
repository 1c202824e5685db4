package com.zendatec.jingyinghui.chat;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds (type 1) or removes (type 2) admins of a group chat; the answer carries the chat's admin
 * ids after the change.
 */
public final class SetChatAdminRequest extends BaseRequest
{
    /**
     * type goes out as admin_type. custIds is passed through unchanged as to_cust_id.
     */
    public SetChatAdminRequest(int type, String chatId, String custIds)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "setChatAdmin");
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        // "to_cust_id": the query already carries the caller as cust_id
        params.put("to_cust_id", custIds);
        params.put("admin_type", String.valueOf(type));
        setParams(params);
        configure(false);
    }

    /**
     * Returns null only when raw is not JSON.
     */
    @Override
    protected final Object request(String raw)
    {
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return null;
        }
        SetChatAdminResult result = new SetChatAdminResult();
        JSONObject msg = json.optJSONObject("msg");
        if (msg != null) {
            // The dialog is read whatever the code, so a refused change still carries its message.
            result.message = msg.optString("dialog");
        }
        // Only a successful change reports the new admin ids.
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code") == 2000 && data != null) {
            result.adminIds = data.optString("admin_cust_ids");
        }
        return result;
    }

    public static final class SetChatAdminResult
    {
        public String message;
        public String adminIds;
    }
}
