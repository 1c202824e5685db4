/*
 * Builds a ChatInfoUpdateRequest that sets the given chat's introduce field to the new text.
 */
package com.zendatec.jingyinghui.request.group;

import com.zendatec.jingyinghui.chat.ChatInfoUpdateRequest;

/**
 * Changes a group chat's introduction.
 */
public final class UpdateGroupIntroduceRequest extends ChatInfoUpdateRequest
{
    public UpdateGroupIntroduceRequest(int chatId, String introduce)
    {
        super(String.valueOf(chatId), "introduce", introduce);
    }
}
