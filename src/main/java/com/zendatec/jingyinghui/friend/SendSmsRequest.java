package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an SMS for the given customer id.
 */
public final class SendSmsRequest extends ApiRequest {
    public SendSmsRequest(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("show_cust_id", str);
        setParams(hashMap);
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=sendSMS&method=zendatec.customer");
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
