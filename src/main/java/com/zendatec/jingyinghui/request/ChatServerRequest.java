/*
 * Asks the chat service for a chat server address. It sends the session's token, customer id and
 * display id as parameters, with a timeout of 30 * 1000. The URL starts from AppUtils.getApiUrl
 * instead of the auth query, with type and method appended. On code 2000 the ip, port and auth
 * values of data are copied into a ChatServerResult.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatServerRequest extends ApiRequest
{
    public ChatServerRequest()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // Session values are read once here, at construction, so a request built before the
        // session changes still carries the earlier token and ids.
        params.put("token", Session.getInstance().getToken());
        params.put("cust_id", Session.getInstance().getCustId());
        params.put("display_id", Session.getInstance().getDisplayId());

        setParams(params);
        setTimeout(30 * 1000);

        String url = AppUtils.getApiUrl() + "type=getChatServer&method=zendatec.chat";
        setUrl(url);
    }

    @Override
    protected final Object request(String raw)
    {
        ChatServerResult result = new ChatServerResult();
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
                if (result.level != 2000)
                {
                    return result;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null)
                {
                    // ip and auth fall back to empty text when their keys are absent, while a
                    // missing port reads as 0; if data itself is missing all three keep their
                    // field defaults of null and 0.
                    result.ip = data.optString("ip", "");
                    result.port = data.optInt("port");
                    result.auth = data.optString("auth", "");
                }
                return result;
            }
        }

        return null;
    }

    public final class ChatServerResult extends BaseInfo
    {
        public String ip;
        public int port;
        public String auth;
    }
}
