/*
 * Requests the customer's account balance and parses the JSON reply into an AmountResponse. The
 * constructor sets the request parameters, request() turns the raw body into the result, and
 * getResult2 hands that result back.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AmountRequest extends BaseRequest {
	
    public AmountRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getAmount");
        params.put("method", "zendatec.customer");
        this.setParams(params);
        this.configure(false);
    }
    
    @Override
    public BaseInfo getResult2() {
        // A null result passes the cast unchanged; a result of any other type throws
        // ClassCastException.
        return (AmountResponse) this.getResult();
    }

    @Override
    protected Object request(String result) {
        AmountResponse response = new AmountResponse();
        JSONObject resp = null;
        try {
            resp = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that isn't JSON, or a reply with no "msg" object, yields null rather than a
        // response.
        if (resp == null) {
            return null;
        }
        // A missing "code" reads as 0, which is not 2000, so the method returns early.
        response.level = resp.optInt("code");
        JSONObject msg = resp.optJSONObject("msg");
        if (msg == null) {
            return null;
        }
        response.label = msg.optString("dialog");
        // Trace: {"code":2000,"msg":{"dialog":"ok"},"data":{"amount":"12.50"}} gives level 2000,
        // label "ok" and amount "12.50"; a code of 4001 returns with amount still null.
        if (response.level != 2000) {
            return response;
        }
        JSONObject data = resp.optJSONObject("data");
        response.amount = data.optString("amount");

        return response;
    }
    
    
    public final class AmountResponse extends BaseInfo {
        public String amount;   		// 账户余额
    }

}
