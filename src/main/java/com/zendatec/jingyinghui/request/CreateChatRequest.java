/*
 * Creates a new chat by sending the receiver id list, name, introduction and avatar with POST, and
 * parses the reply into a CreateChatResult. Callers get that subtype through getResult2, which
 * casts the stored result. On code 2000, data supplies the chat id, member count, display type,
 * maximum count and name.
 */
package com.zendatec.jingyinghui.request;

import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateChatRequest extends BaseRequest
{
    public CreateChatRequest(String receive_cust_id_list, String name, String introduce, String avatar) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "createNewChat");
        params.put("method", "zendatec.chat");
        // The id list is sent unchanged as the single receive_cust_id value; this class does not
        // split or check it.
        params.put("receive_cust_id", receive_cust_id_list);
        params.put("name", name);
        params.put("introduce", introduce);
        params.put("avatar", avatar);
        setParams(params);

        // Comes after setParams; configure(true) switches to POST and sets the auth URL.
        this.configure(true);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (CreateChatResult)this.getResult();
    }

    @Override
    protected final Object request(String response)
    {
        CreateChatResult result = new CreateChatResult();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level != 2000)
                {
                    return result;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null)
                {
                    result.chatId = data.optString("chat_id");
                    result.count = data.optInt("count");
                    // A reply without display_type_id gives 1 here, although the field's own
                    // initial value is 0.
                    result.displayTypeId = data.optInt("display_type_id", 1);
                    result.maxCount = data.optInt("max_count");
                    result.name = data.optString("name");
                }
                return result;
            }
        }

        return null;
    }

    public final class CreateChatResult
        extends BaseInfo
    {
        public String chatId;
        public int count = 0;
        public int displayTypeId = 0;
        /**
         * These initial values remain only when data is missing; when data is present, absent
         * count and max_count keys read as 0, so maxCount becomes 0, not 100.
         */
        public int maxCount = 100;
        public String name;

        public CreateChatResult()
        {
        }
    }
}
