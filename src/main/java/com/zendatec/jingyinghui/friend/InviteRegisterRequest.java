/*
 * Asks the server to send a register invitation to a phone number and name, and parses the reply
 * into a BaseInfo with the code and dialog text. InviteStatusCallback reads the result.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class InviteRegisterRequest extends ApiRequest {
    public InviteRegisterRequest(String mobilePhone, String custName) {
        // There is no setMethod call, so the HTTP method is ApiRequest's default, unlike the POST
        // set by CheckContactsRequest.
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=inviteRegister&method=zendatec.invite");
        HashMap params = new HashMap();
        params.put("to_mobile_phone", mobilePhone);
        params.put("to_cust_name", custName);
        setParams(params);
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
        // Null for a non-JSON body or a missing msg object; otherwise BaseInfo comes back whatever
        // the code value.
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
