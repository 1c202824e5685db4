/*
 * Sends a signup request for one lottery product and reads back only the reply code and the
 * msg.dialog text into a SignupResponse.
 */
package com.zendatec.jingyinghui.activity.game;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignupProductRequest extends BaseRequest {

	public SignupProductRequest(String productId) {
		// productId is appended as given, so a null id becomes the text "null" in the query.
		String url = "type=signupBrandProduct&method=zendatec.lottery&product_id=" + productId;
		setUrl(AppUtils.getAuthQuery() + url);
	}

	@Override
	protected final Object request(String response) {
		SignupResponse result = new SignupResponse();

		JSONObject mJsonObj = null;
		try {
			mJsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Text that cannot be parsed, or a reply with no msg object, gives null instead of a
		// response.
		if (mJsonObj == null)
			return null;

		result.level = mJsonObj.optInt("code");
		JSONObject msg = mJsonObj.optJSONObject("msg");
		if (msg == null)
			return null;

		result.label = msg.optString("dialog");

		return result;
	}

	@Override
	public final BaseInfo getResult2() {
		return (SignupResponse) getResult();
	}

	public final class SignupResponse extends BaseInfo {
	}
}
