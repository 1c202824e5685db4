/*
 * Builds the setCustInfo call that sends a new display type. It parses the reply into a BaseInfo
 * holding the code as level and msg.dialog as label.
 */
package com.zendatec.jingyinghui.personal;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * request which updates the push display type of the customer
 *
 */
public final class SetCustInfoRequest extends ApiRequest {
	public SetCustInfoRequest(int push) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "setCustInfo");
		paramsMap.put("method", "zendatec.customer");
		// The int is sent as text; for example, push 1 becomes "1".
		paramsMap.put("display_type_id", push + "");

		setParams(paramsMap);
		setUrl(AppUtils.getAuthQuery());
	}

	@Override
	protected Object request(String jsonString) {
		JsonObject json = null;
		try {
			json = new JsonObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			BaseInfo feedback = new BaseInfo();
			feedback.level = json.getInt("code");
			json.getLong("timestamp");
			JsonObject msg = json.getJsonObject("msg");
			if (msg != null) {
				msg.getString("str");
				feedback.label = msg.getString("dialog");
				return feedback;
			}
		}
		
		// Reached when the body is not valid JSON or has no msg object, so callers get null
		// instead of a BaseInfo.
		return null;
	}
}
