package com.zendatec.jingyinghui.http.request;

import com.zendatec.jingyinghui.chat.ChatMemberRequest;

/**
 * Removes one member from a group chat.
 */
public final class ChatParticipantRequest extends ChatMemberRequest
{
    public ChatParticipantRequest(String chatId, String custId)
    {
        // The server method name; the chat and member ids are passed on as given.
        super("deleteChatCust", chatId, custId);
    }
}
