/*
 * Builds a sendSMS request for the customer id given as show_cust_id and parses the reply into a
 * BaseInfo holding the code and dialog text.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendSmsRequest extends ApiRequest {
    public SendSmsRequest(String custId) {
        HashMap params = new HashMap();
        params.put("show_cust_id", custId);
        // Like InviteRegisterRequest it sets no HTTP method, leaving ApiRequest's default.
        setParams(params);
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=sendSMS&method=zendatec.customer");
    }

    @Override
    protected final Object request(String body) {
        JSONObject json;
        BaseInfo baseInfo = new BaseInfo();
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        // Returns null when the body is not JSON or lacks a msg object, so callers need a null
        // check before reading level or label.
        if (json == null) {
            return null;
        }
        baseInfo.level = json.optInt("code");
        JSONObject msgObj = json.optJSONObject("msg");
        if (msgObj == null) {
            return null;
        }
        baseInfo.label = msgObj.optString("dialog");
        return baseInfo;
    }
}
