/*
 * Sends the setOrder call to the assistant method to create an order for a target customer. The
 * call carries dates, pay type, memo, amount, coupon, balance amount, type id and a parent order
 * number. A 2000 reply with data fills SetOrderResult with the order name, description and number,
 * payable money, the pay return and notify URLs, the signing fields and a status id. Replies that
 * are not 2000 keep only the code and dialog text.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetOrderRequest extends BaseRequest {
    public SetOrderRequest(String toCustId, String startDate, String endDate,
                           String payType, String memo, String amount, String couponId, String balanceAmount,
                           int typeId, String parentOrdersNo) {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setOrder");
		params.put("method", "zendatec.assistant");
		params.put("to_cust_id", toCustId);
		params.put("start_date", startDate);
		params.put("end_date", endDate);
		params.put("pay_type", payType);
		params.put("memo", memo);
		params.put("coupon_id", couponId);
		params.put("amount", amount);
		params.put("balance_amount", balanceAmount);
		// Only typeId is converted to a string. The other values go in as given, and HashMap
		// accepts a null argument as a null value.
		params.put("type_id", typeId+"");
		params.put("parent_orders_no", parentOrdersNo);
		
     	setParams(params);
        configure(true);
    }
    
    @Override
    protected final Object request(String resp) {
        SetOrderResult baseInfo = new SetOrderResult();
        JSONObject jb = null;
		try {
		  jb = new JSONObject(resp);
		} catch (JSONException e) {
		  e.printStackTrace();
		}
		if (jb != null) {
            // A missing code reads as 0, so the reply is treated as a failure.
            baseInfo.level = jb.optInt("code");
            JSONObject msgObj = jb.optJSONObject("msg");
            if (msgObj != null) {
                baseInfo.label = msgObj.optString("dialog");
                if (baseInfo.level != 2000) {
                    return baseInfo;
                }
                
                // A 2000 response without "data" is treated as unparseable.
                JSONObject data = jb.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                // optString fills absent text fields with an empty string, so callers get ""
                // rather than null.
                baseInfo.ordersName = data.optString("orders_name");
                baseInfo.ordersDesc = data.optString("orders_desc");
                baseInfo.ordersNo = data.optString("orders_no");
                baseInfo.payableMoney = data.optString("orders_payable_money");
                baseInfo.payNotifyUrl = data.optString("pay_notify_url");
                baseInfo.payReturnUrl = data.optString("pay_return_url");
                baseInfo.ip = data.optString("ip");
                baseInfo.timestamp = data.optString("timestamp");
                baseInfo.random = data.optString("random");
                baseInfo.prepayId = data.optString("prepay_id");
                baseInfo.sign = data.optString("sign");
                // statusId stays 0 when status_id is missing.
                baseInfo.statusId = data.optInt("status_id");
                return baseInfo;
            }
        }
        return null;
    }
    
	@Override
	public final BaseInfo getResult2() {
		return (SetOrderResult)getResult();
	}
	
	/**
	 * An inner, non-static class, so each result instance is tied to the request object that
	 * created it.
	 */
	public final class SetOrderResult extends BaseInfo {
    	public String ordersName;
    	public String ordersDesc;
    	public String ordersNo;
    	public String payableMoney;
    	public String payNotifyUrl;
    	public String payReturnUrl;
    	public int statusId;
    	
    	/**
    	 * The signing fields are filled on every 2000 reply with data, and are empty strings when
    	 * the server omits them.
    	 */
    	public String ip;
    	public String timestamp;
    	public String random;
    	public String prepayId;
    	public String sign;
    }
}
