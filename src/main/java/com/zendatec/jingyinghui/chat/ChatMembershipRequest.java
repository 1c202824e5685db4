package com.zendatec.jingyinghui.chat;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Joins or leaves a group chat; the answer is the common envelope, read with getResult2().
 */
public final class ChatMembershipRequest extends BaseRequest
{
    /**
     * Leaves the chat. An owner hands the chat to adminCustId first; other members pass "0".
     */
    public ChatMembershipRequest(String adminCustId, String chatId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "quitChat");
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        // "0" here means no new owner is named.
        params.put("admin_cust_id", adminCustId);
        setParams(params);
        configure(false);
    }

    /**
     * Applies to join the chat.
     */
    public ChatMembershipRequest(int chatId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "applyJoinChat");
        params.put("method", "zendatec.chat");
        // The int id is sent as its decimal string, e.g. 42 becomes "42".
        params.put("chat_id", String.valueOf(chatId));
        setParams(params);
        configure(false);
    }
}
