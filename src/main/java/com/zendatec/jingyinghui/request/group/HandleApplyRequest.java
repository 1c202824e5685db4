package com.zendatec.jingyinghui.request.group;

import com.zendatec.jingyinghui.chat.ChatMemberRequest;

/**
 * Agrees to or refuses one customer's request to join a group chat.
 */
public final class HandleApplyRequest extends ChatMemberRequest
{
    public HandleApplyRequest(String chatId, String custId, boolean agree)
    {
        super("handleChatApply", chatId, custId);
        // is_agree is sent as the string "1" to agree and "0" to refuse.
        getParams().put("is_agree", agree ? "1" : "0");
    }
}
