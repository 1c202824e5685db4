/*
 * Builds the POST registration call and turns its JSON reply into a RegisterResponse. The
 * constructor fills the form fields by argument order; request(content) returns null when the body
 * is not JSON or lacks a "msg" object, and otherwise a response whose level is the "code" value
 * and whose label is the message's "dialog" text.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.activity.Slide.UserInfoParser;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends ApiRequest {

	public RegisterRequest(String mobile, String mobileCode,
			String labelString, String countryCode, String invitationNumber,
			String source) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Fields follow argument order: the second goes out as "password", the fourth as
		// "phone_validate_code", the fifth as "country_id" and the sixth as "channel".
		params.put("mobile_phone", mobile);
		params.put("password", mobileCode);
		params.put("register_from", "1");
		params.put("cust_name", labelString);
		params.put("phone_validate_code", countryCode);
		params.put("country_id", invitationNumber);
		params.put("channel", source);
		setParams(params);
		setMethod("POST");
		setUrl(AppUtils.getApiUrl() + "type=register"
				+ "&method=zendatec.register");
	}

	@Override
	protected final Object request(String content) {
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RegisterResponse resultResponse = new RegisterResponse();
		if (jsonData != null) {
			// A missing "code" gives 0, so it never matches the success value 2000.
			resultResponse.level = jsonData.optInt("code");
			JSONObject msgObject = jsonData.optJSONObject("msg");
			// without a "msg" object the response counts as invalid
			if (msgObject != null) {
				resultResponse.label = msgObject.optString("dialog");
				// User data and score are read only on 2000; without a "data" object userInfo
				// stays null and score 0.
				if (resultResponse.level == 2000) {
					JSONObject dataObject = jsonData.optJSONObject("data");
					if (dataObject != null) {
						resultResponse.userInfo = UserInfoParser
								.parse(dataObject);
						resultResponse.score = dataObject.optInt("score");
					}
					return resultResponse;
				}
				return resultResponse;
			}
		}
		return null;
	}

	public final class RegisterResponse extends BaseInfo {
		public UserInfo userInfo;
		public int score;
	}

}
