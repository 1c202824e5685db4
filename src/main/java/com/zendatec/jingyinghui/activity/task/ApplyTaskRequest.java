/*
 * Builds the parameter map for one task apply call and turns the server's JSON reply into an
 * ApplyResponse that carries the reply code and the dialog text.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "apply" call of zendatec.task for one order number.
 */
public final class ApplyTaskRequest extends BaseRequest {
    public ApplyTaskRequest(String orderNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        {
            params.put("type", "apply");
            params.put("method", "zendatec.task");
            params.put("orders_no", orderNo);
        }

        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String value) {
        final ApplyResponse response = new ApplyResponse();

        JSONObject rest;
        try {
            // Text that does not parse yields null rather than an exception, the same outcome as a
            // reply without a msg object.
            rest = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
            rest = null;
        }
        if (rest == null) {
            return null;
        }

        // optInt gives 0 when code is absent or not numeric, and optString gives an empty string
        // when dialog is missing.
        response.level = rest.optInt("code");
        JSONObject msg = rest.optJSONObject("msg");
        if (msg == null) {
            return null;
        }
        response.label = msg.optString("dialog");

        return response;
    }

    public final class ApplyResponse extends BaseInfo {

    }

    @Override
    public final BaseInfo getResult2() {
        // A null result passes the cast and comes back as null.
        return (ApplyResponse) this.getResult();
    }

}
