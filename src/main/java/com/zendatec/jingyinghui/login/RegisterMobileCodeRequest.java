/*
 * Builds the request that sends a registration code to a mobile number and parses its reply into a
 * BaseInfo. Code becomes level and msg.dialog becomes label; a non-JSON body or a reply with no
 * msg gives null.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterMobileCodeRequest extends ApiRequest {
    public RegisterMobileCodeRequest(String mobilePhone)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_phone", mobilePhone);
        setParams(params);
        // Uses the plain API URL, not the authenticated query prefix the password change uses.
        setUrl((new StringBuilder()).append(AppUtils.getApiUrl()).append("type=sendRegMobileValidateCode&method=zendatec.register").toString());
    }

    @Override
    protected final Object request(String body)
    {
        BaseInfo info;
        Object result = null;
        info = new BaseInfo();
        JSONObject json;
        try
        {
            json = new JSONObject(body);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            json = null;
        }
        if(json != null) {
            JSONObject msg = json.optJSONObject("msg");
            info.level = json.optInt("code");
            if(msg != null) {
                info.label = msg.optString("dialog");
                result = info;
            }
        }

        return result;
    }
}
