/*
 * Sets the display type of one chat, sending the chat id and a numeric display type id without
 * switching to POST. The reply is reduced to a BaseInfo carrying code and msg.dialog.
 */
package com.zendatec.jingyinghui.request;

import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetChatDisplayTypeRequest extends BaseRequest
{
    public SetChatDisplayTypeRequest(String chatId, int displayTypeId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "setChatDisplayTypeId");
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        // Sent as decimal text under display_type_id, the same key CreateChatRequest reads from
        // its reply.
        params.put("display_type_id", String.valueOf(displayTypeId));
        setParams(params);
        configure(false);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (BaseInfo)getResult();
    }

    @Override
    protected final Object request(String raw)
    {
        BaseInfo result = new BaseInfo();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                return result;
            }
        }

        // null means the reply was not JSON or had no msg object; any code otherwise yields a
        // result.
        return null;
    }
}
