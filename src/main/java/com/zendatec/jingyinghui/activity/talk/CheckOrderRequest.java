/*
 * Parses the reply to a red-packet order check into a RedPacketOrder. The constructor fixes the
 * request parameters, and request() turns the raw JSON text into the result that getResult2()
 * hands back.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckOrderRequest extends BaseRequest {
    /**
     * Holds the parsed order: level and label come from BaseInfo, and the other four fields come
     * from the reply's "data" object.
     */
    public final class RedPacketOrder extends BaseInfo {
        String custId;
        String custName;
        String memo;
        int statusId;
    }


    /**
     * Builds the parameter map once per instance; the same orderNo is sent as "order_no" with type
     * "checkOrder" and method "zendatec.redpack".
     */
    public CheckOrderRequest(String orderNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "checkOrder");
        params.put("method", "zendatec.redpack");
        params.put("order_no", orderNo);
        this.setParams(params);
        this.configure(true);
    }

    /**
     * Returns null if the text is not valid JSON or has no "msg" object. Otherwise it returns an
     * order whose missing fields take org.json's defaults: 0 for ints and "" for strings.
     */
    @Override
    protected final Object request(String string) {
        RedPacketOrder result = null;
        RedPacketOrder order = new RedPacketOrder();
        JSONObject json;
        try {
            json = new JSONObject(string);
        }
        catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        if (json != null) {
            order.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                order.label = msg.optString("dialog");
                // "data" is read from the top-level object, not from "msg". Without it the order
                // still comes back, holding only code and dialog.
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    result = order;
                } else {
                    order.custId = data.optString("cust_id");
                    order.custName = data.optString("cust_name");
                    order.memo = data.optString("memo");
                    order.statusId = data.optInt("status_id");
                    result = order;
                }
            }
        }
        return result;
    }

    @Override
    public final BaseInfo getResult2() {
        // The cast assumes the stored result came from request() above; a null result stays null.
        return (RedPacketOrder)this.getResult();
    }
}
