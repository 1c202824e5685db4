/*
 * Builds the request that creates a red-packet payment order, and parses the reply into a
 * RedPacketOrderResult holding the order number and payment fields. The constructor sets the
 * parameters and calls configure. request(String) parses the reply body, and getResult2 returns
 * the parsed object.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetRedPacketOrderRequest extends BaseRequest {
	
	/**
	 * 
	 * 红包支付
	 * 
	 * @param payType
	 * 支付类型
	 */
	public SetRedPacketOrderRequest(double amount, int type, int payType, int count, String memo) {
		HashMap<String, String> mProp = new HashMap<String, String>();
		// setOrder shares the zendatec.redpack method with getOrder; only type tells them apart.
		mProp.put("type", "setOrder");
		mProp.put("method", "zendatec.redpack");
		// Numbers are sent as their String.valueOf text, so an amount of 8.5 goes out as 8.5 and
		// 10 as 10.0.
		mProp.put("amount", new StringBuilder(String.valueOf(amount)).toString());
		mProp.put("memo", memo);
		// The type argument is sent under type_id, because the type key already holds setOrder.
		mProp.put("type_id", new StringBuilder(String.valueOf(type)).toString());
		mProp.put("pay_type", new StringBuilder(String.valueOf(payType)).toString());
		mProp.put("person_count", new StringBuilder(String.valueOf(count)).toString());
		setParams(mProp);
		configure(true);
	}

	@Override
	protected final Object request(String content) {
		RedPacketOrderResult result = new RedPacketOrderResult();
		JSONObject jb = null;
		try {
			// Unparsable JSON leaves jb null, and the method ends by returning null.
			jb = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jb != null) {
			result.level = jb.optInt("code");
			// 解析msg
			JSONObject msgObject = jb.optJSONObject("msg");
			if (msgObject != null) {
				result.label = msgObject.optString("dialog");
			} else {
				// Without a msg object the reply is treated as unusable, and null is returned.
				return null;
			}
			// 解析data
			JSONObject data = jb.optJSONObject("data");
			if (data == null) {
				// When data is missing, the code and dialog text are still returned so the caller
				// can show the message.
				return result;
			}
			result.ordersName = data.optString("orders_name");
			result.ordersDesc = data.optString("orders_desc");
			result.ordersNo = data.optString("orders_no");
			result.payableMoney = data.optString("orders_payable_money");// 支付金额
			result.payNotifyUrl = data.optString("pay_notify_url");
			result.payReturnUrl = data.optString("pay_return_url");
			result.ip = data.optString("ip");
			result.timestamp = data.optString("timestamp");
			result.random = data.optString("random");
			result.prepayId = data.optString("prepay_id");
			result.sign = data.optString("sign");
			// statusId is the only numeric field, and optInt gives 0 when status_id is missing;
			// the string fields above become empty strings when their keys are missing.
			result.statusId = data.optInt("status_id");
			return result;
		}
		return null;
	}

	public final class RedPacketOrderResult extends BaseInfo {
		public String ordersName;
		public String ordersDesc;
		public String ordersNo;
		public String payableMoney;
		public String payNotifyUrl;
		public String payReturnUrl;
		public String ip;
		public String timestamp;
		public String random;
		public String prepayId;
		public String sign;
		 int statusId;
	}

	@Override
	public final BaseInfo getResult2() {
		// Returns the object built by request, cast to its own type; a null result passes through
		// as null.
		return (RedPacketOrderResult) this.getResult();
	}

}
