package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a POST that changes the password of the logged in account.
 */
public final class ModifyPasswordRequest extends ApiRequest {

    public ModifyPasswordRequest(String s, String s1)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("new_password", s);
        hashmap.put("confirm_password", s1);
        setParams(hashmap);
        setMethod("POST");
        // The URL starts from the auth query, so the call goes out as the current account.
        setUrl((new StringBuilder(String.valueOf(AppUtils.getAuthQuery()))).append("type=modifyPassword&method=zendatec.login").toString());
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
        if(jsonobject != null){
            JSONObject jsonobject1 = jsonobject.optJSONObject("msg");
            baseinfo.level = jsonobject.optInt("code");
            jsonobject.optLong("timestamp");

            if(jsonobject1 != null) {
                jsonobject1.optString("str");
                // A missing dialog gives an empty label instead of null.
                baseinfo.label = jsonobject1.optString("dialog");
                obj = baseinfo;
            }
        }
        return obj;
    }
}
