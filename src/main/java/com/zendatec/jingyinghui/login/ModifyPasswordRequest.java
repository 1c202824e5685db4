/*
 * Builds a POST request that changes the password and parses the reply into a BaseInfo. The new
 * and confirmed passwords are the parameters, and the URL is the authenticated query prefix plus
 * type and method. A non-JSON body or a reply with no msg returns null; otherwise level comes from
 * code and label from msg.dialog.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModifyPasswordRequest extends ApiRequest {

    public ModifyPasswordRequest(String newPassword, String confirmPassword)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPassword);
        setParams(params);
        setMethod("POST");
        setUrl((new StringBuilder(String.valueOf(AppUtils.getAuthQuery()))).append("type=modifyPassword&method=zendatec.login").toString());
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
        if(json != null){
            JSONObject msg = json.optJSONObject("msg");
            // Level is set even when msg is missing, but the info is returned only when msg
            // exists.
            info.level = json.optInt("code");

            if(msg != null) {
                info.label = msg.optString("dialog");
                result = info;
            }
        }
        return result;
    }
}
