/*
 * Builds a pay request for an order and parses the JSON reply into a PayOrderResult. The
 * constructor sets every request parameter and the URL. request is then given the raw reply text
 * and reads the code and the msg.dialog text, and on code 2000 also reads the data fields. Text
 * that is not JSON, or JSON without a msg object, yields null.
 */
package com.zendatec.jingyinghui.activity.task;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay request for an order, sent to the authenticated query URL with method "zendatec.task" and
 * type "pay".
 */
public final class PayOrderRequest extends ApiRequest
{
    /**
     * All five arguments go into the parameter map as given, and a null argument is stored as a
     * null value.
     */
    public PayOrderRequest(String customerId, String ordersNumber, String couponId, String payType, String balanceAmount)
    {
        HashMap<String, String> newParams = new HashMap<String, String>();
        newParams.put("type", "pay");
        newParams.put("method", "zendatec.task");
        newParams.put("to_cust_id", customerId);
        newParams.put("pay_type", payType);
        newParams.put("coupon_id", couponId);
        newParams.put("orders_no", ordersNumber);
        newParams.put("balance_amount", balanceAmount);
        setParams(newParams);
        setUrl(AppUtils.getAuthQuery());
    }

    /**
     * Reply of a pay request: level and label hold the reply's code and msg.dialog, while every
     * other field is filled only on code 2000. Being an inner class, it is created from within a
     * request instance.
     */
    public final class PayOrderResult extends BaseInfo
    {
        public String ordersName;
        public String ordersDesc;
        public String ordersNo;
        public String payableMoney;
        public int statusId;
        public String payNotifyUrl;
        public String payReturnUrl;
        public String ip;
        public String timestamp;
        public String random;
        public String prepayId;
        public String sign;
    }

    @Override
    protected final Object request(String json)
    {
        PayOrderResult result = new PayOrderResult();
        JSONObject jObject = null;
        // A parse failure only prints the stack trace and leaves jObject null, which makes the
        // method return null below.
        try {
            jObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != jObject) {
            result.level = jObject.optInt("code");
            JSONObject msgObject = jObject.optJSONObject("msg");
            if (null != msgObject) {
                result.label = msgObject.optString("dialog");
                // Any code other than 2000 returns straight away, leaving the data fields null and
                // statusId 0.
                if (result.level != 2000) {
                    return result;
                }
                // data is read without a null check, so a reply with code 2000 must include a data
                // object.
                JSONObject dataObject = jObject.optJSONObject("data");
                result.ordersName = dataObject.optString("orders_name");
                result.ordersDesc = dataObject.optString("orders_desc");
                result.ordersNo = dataObject.optString("orders_no");
                // optString yields an empty string for a missing key, so absent fields become ""
                // rather than null.
                result.payableMoney = dataObject.optString("orders_payable_money");
                result.payNotifyUrl = dataObject.optString("pay_notify_url");
                result.payReturnUrl = dataObject.optString("pay_return_url");
                result.ip = dataObject.optString("ip");
                result.timestamp = dataObject.optString("timestamp");
                result.random = dataObject.optString("random");
                result.prepayId = dataObject.optString("prepay_id");
                result.sign = dataObject.optString("sign");
                // statusId falls back to 0 when status_id is missing or not numeric.
                result.statusId = dataObject.optInt("status_id");
                return result;
            }
            // Valid JSON without a msg object returns null, not a result holding only the code.
            return null;
        }
        return null;
    }
}
