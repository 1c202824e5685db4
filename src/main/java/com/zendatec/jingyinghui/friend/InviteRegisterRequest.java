package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to invite one contact by phone number and name.
 */
public final class InviteRegisterRequest extends ApiRequest {
    public InviteRegisterRequest(String str, String str2) {
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=inviteRegister&method=zendatec.invite");
        HashMap hashMap = new HashMap();
        hashMap.put("to_mobile_phone", str);
        hashMap.put("to_cust_name", str2);
        setParams(hashMap);
    }

    @Override
    protected final Object request(String str) {
        JSONObject jSONObject;
        BaseInfo baseInfo = new BaseInfo();
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        if (jSONObject == null) {
            return null;
        }
        baseInfo.level = jSONObject.optInt("code");
        jSONObject.optLong("timestamp");
        JSONObject optJSONObject = jSONObject.optJSONObject("msg");
        if (optJSONObject == null) {
            return null;
        }
        optJSONObject.optString("str");
        baseInfo.label = optJSONObject.optString("dialog");
        return baseInfo;
    }
}
