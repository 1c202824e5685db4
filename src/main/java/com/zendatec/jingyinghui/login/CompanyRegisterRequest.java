/*
 * Builds a company sign-up POST from an email and password, and turns the JSON reply into a
 * RegisterResult; request returns null when the body is not JSON or has no msg object.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.activity.Slide.UserJsonParser;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyRegisterRequest extends ApiRequest {
	@Override
	protected final Object request(String raw) {
		RegisterResult result = new RegisterResult();
		JSONObject json = null;
		try {
			json = new JSONObject(raw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null) return null;

		// optInt gives 0 when code is missing, and only 2000 goes on to read data, so
		// {"code":4001,"msg":{"dialog":"x"}} returns level 4001, label x and no user.
		result.level = json.optInt("code");
		JSONObject msg = json.optJSONObject("msg");
		if (msg == null) return null;
		result.label = msg.optString("dialog");

		if (result.level != 2000) {
			return result;
		}
		JSONObject data = json.optJSONObject("data");
		// A 2000 reply without a data object still returns the result, with user null and score 0.
		if (data != null) {
			result.user = UserJsonParser.parse(data);
			result.score = data.optInt("score");
		}
		return result;
	}

	public CompanyRegisterRequest(String email, String password) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		params.put("register_from", "1");
		
		setParams(params);
		setMethod("POST");
		setUrl(AppUtils.getApiUrl() + "type=regCompany&method=zendatec.register");
	}

	public final class RegisterResult extends BaseInfo {
		public UserInfo user;
		public int score;
	}
}
