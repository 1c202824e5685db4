package com.zendatec.jingyinghui.chat;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Changes one field of a group chat's info (its name here, its introduction in
 * request.group.UpdateGroupIntroduceRequest); the answer is the common envelope.
 */
public class ChatInfoUpdateRequest extends BaseRequest
{
    public ChatInfoUpdateRequest(String chatId, String name)
    {
        this(chatId, "name", name);
    }

    /**
     * field is the server's parameter name for the value, e.g. "name". Subclasses pass their own
     * field name.
     */
    protected ChatInfoUpdateRequest(String chatId, String field, String value)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "setChatInfo");
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        params.put(field, value);
        setParams(params);
        configure(true);
    }
}
