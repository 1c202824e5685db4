package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the register API to send a validation code to a mobile number.
 */
public final class RegisterMobileCodeRequest extends ApiRequest {
    public RegisterMobileCodeRequest(String s)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("mobile_phone", s);
        setParams(hashmap);
        setUrl((new StringBuilder()).append(AppUtils.getApiUrl()).append("type=sendRegMobileValidateCode&method=zendatec.register").toString());
    }

    @Override
    protected final Object request(String s)
    {
        BaseInfo baseinfo;
        Object obj = null;
        baseinfo = new BaseInfo();
        JSONObject jsonobject;
        try
        {
            jsonobject = new JSONObject(s);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            jsonobject = null;
        }
        if(jsonobject != null) {
            JSONObject jsonobject1 = jsonobject.optJSONObject("msg");
            // The code is read even when msg is missing, but it is then dropped along with the
            // result.
            baseinfo.level = jsonobject.optInt("code");
            jsonobject.optLong("timestamp");
            if(jsonobject1 != null) {
                jsonobject1.optString("str");
                // A missing dialog gives an empty label rather than null.
                baseinfo.label = jsonobject1.optString("dialog");
                obj = baseinfo;
            }
        }

        return obj;
    }
}
