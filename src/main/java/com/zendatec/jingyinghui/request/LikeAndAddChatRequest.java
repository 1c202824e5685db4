/*
 * Holds two different calls that share only BaseRequest's reply parsing. One constructor likes a
 * feed by info id, and the other adds customers to an existing chat.
 */
package com.zendatec.jingyinghui.request;

import java.util.HashMap;

public final class LikeAndAddChatRequest extends BaseRequest
{
    public LikeAndAddChatRequest(int infoId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "likeFeedByDynamic");
        params.put("method", "zendatec.dynamic");
        params.put("info_id", String.valueOf(infoId));
        setParams(params);
        configure(false);
    }

    public LikeAndAddChatRequest(String receive_cust_id_list, String chatId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "addChatCusts");
        params.put("method", "zendatec.chat");
        params.put("receive_cust_id", receive_cust_id_list);
        params.put("chat_id", chatId);
        setParams(params);
        // Only the add-customers form switches to POST; both forms get a plain BaseInfo with code
        // and msg.dialog.
        configure(true);
    }
}
