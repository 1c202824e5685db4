package com.zendatec.jingyinghui.chat;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * A zendatec.chat call about one member of one chat (remove a member, answer a join request);
 * the answer is the common envelope, read with getResult2().
 */
public class ChatMemberRequest extends BaseRequest
{
    /**
     * type names the zendatec.chat action. chatId and custId are sent exactly as given.
     */
    protected ChatMemberRequest(String type, String chatId, String custId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        // "to_cust_id": the query already carries the caller as cust_id
        params.put("to_cust_id", custId);
        setParams(params);
        configure(false);
    }
}
