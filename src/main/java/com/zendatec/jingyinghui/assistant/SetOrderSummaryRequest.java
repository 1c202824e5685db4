/*
 * Sends a written summary for one order with the setOrderSummary call and reads back only the
 * reply's status. Among the requests shown here, it alone calls configure(true). request() returns
 * null for unparsable JSON or a missing msg object. Otherwise it returns a response with level
 * from code and label from msg.dialog, and both branches of the 2000 check return that same
 * object.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetOrderSummaryRequest extends BaseRequest {
	
	/**
	 * Has no fields of its own; callers use only the inherited level and label.
	 */
	public final class SetOrderSummaryResponse extends BaseInfo {
		
		
		
	}

	@Override
	protected final Object request(String body) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObj == null) {
			return null;
		}

		SetOrderSummaryResponse result = new SetOrderSummaryResponse();
		result.level = jsonObj.optInt("code");

		JSONObject msg = jsonObj.optJSONObject("msg");
		if (msg == null) {
			return null;
		}
		result.label = msg.optString("dialog");

		if (result.level != 2000) {
			return result;
		}
		
		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (SetOrderSummaryResponse) getResult();
	}
	
	public SetOrderSummaryRequest(String orderNo, String summary) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setOrderSummary");
		params.put("method", "zendatec.assistant");
		// This call names the order key order_no, whereas the task calls use orders_no.
		params.put("order_no", orderNo);
		params.put("summary", summary);
		this.setParams(params);
		this.configure(true);
	}
	
	
}
