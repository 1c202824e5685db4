package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the login API to send a verification code to a mobile number and parses the reply into a
 * MobileVerifyCodeResult.
 */
public final class MobileVerifyCodeRequest extends ApiRequest {
    public final class MobileVerifyCodeResult extends BaseInfo
    {

        public MobileVerifyCodeResult()
        {
            super();
        }
    }


    public MobileVerifyCodeRequest(String s)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("mobile_phone", s);
        setParams(hashmap);
        // The query string is appended straight to the API base URL, so that base must already end
        // where a parameter can start.
        setUrl((new StringBuilder()).append(AppUtils.getApiUrl()).append("type=sendMobileVerifyCode&method=zendatec.login").toString());
    }

    @Override
    protected final Object request(String s)
    {
        MobileVerifyCodeResult mobileverifycoderesult;
        mobileverifycoderesult = new MobileVerifyCodeResult();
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
        if(jsonobject != null){
            JSONObject jsonobject1;
            mobileverifycoderesult.level = jsonobject.optInt("code");
            // The timestamp, the str value and reg_auth are read but never stored; only code and
            // the dialog label reach the result.
            jsonobject.optLong("timestamp");
            jsonobject1 = jsonobject.optJSONObject("msg");
            if(jsonobject1 != null) {
                jsonobject1.optString("str");
                // optString gives an empty string, not null, when dialog is missing.
                mobileverifycoderesult.label = jsonobject1.optString("dialog");
                if(mobileverifycoderesult.level == 2000)
                {
                    JSONObject jsonobject2 = jsonobject.optJSONObject("data");
                    if(jsonobject2 != null)
                        jsonobject2.optString("reg_auth");
                }
            } else {
                mobileverifycoderesult = null;
            }
        } else {
            mobileverifycoderesult = null;
        }
        return mobileverifycoderesult;
    }
}
