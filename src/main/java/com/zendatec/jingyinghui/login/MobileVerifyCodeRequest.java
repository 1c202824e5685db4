/*
 * Builds the request that sends a mobile verification code and parses its reply. The phone number
 * is the only parameter; the reply's code becomes level and msg.dialog becomes label. A body that
 * is not JSON, or JSON with no msg object, gives null.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileVerifyCodeRequest extends ApiRequest {
    /**
     * Adds no fields of its own; it carries BaseInfo's level and label.
     */
    public final class MobileVerifyCodeResult extends BaseInfo
    {

        public MobileVerifyCodeResult()
        {
            super();
        }
    }


    public MobileVerifyCodeRequest(String mobilePhone)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_phone", mobilePhone);
        setParams(params);
        // The type and method query is appended straight onto the API base URL, with no separator
        // added here.
        setUrl((new StringBuilder()).append(AppUtils.getApiUrl()).append("type=sendMobileVerifyCode&method=zendatec.login").toString());
    }

    @Override
    protected final Object request(String body)
    {
        MobileVerifyCodeResult result;
        result = new MobileVerifyCodeResult();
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
        if(json != null){
            JSONObject msg;
            // A missing code reads as 0 through optInt, which is not the 2000 the callbacks treat
            // as success.
            result.level = json.optInt("code");
            // reg_auth is read but never stored; only code and the dialog label reach the result.
            msg = json.optJSONObject("msg");
            if(msg != null) {
                result.label = msg.optString("dialog");
                if(result.level == 2000)
                {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null)
                        data.optString("reg_auth");
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }
}
