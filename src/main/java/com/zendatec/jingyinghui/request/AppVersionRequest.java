/*
 * Asks the server for the app's current version and turns its JSON reply into an AppVersionResult.
 * The constructor puts the query fields into the request params and targets the auth query URL.
 * The request method parses the reply: it returns null when the body is not JSON or has no msg
 * object, and it fills in the version fields only when the code is 2000.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionRequest extends ApiRequest {

	public AppVersionRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getAppVersion");
		params.put("method", "zendatec.help");
		params.put("register_from", "1");

		setParams(params);
		setUrl(AppUtils.getAuthQuery());
	}

	@Override
	protected final Object request(String json) {
		AppVersionResult ret = null;

		AppVersionResult b = new AppVersionResult();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			b.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				b.label = msg.optString("dialog");
			} else {
				return null;
			}

			// For any code other than 2000, the result carries only level and label, so version
			// stays null and forceUpdate keeps its -1.
			if (b.level != 2000) {
				return b;
			}

			JSONObject data = content.optJSONObject("data");
			if (data != null) {
				b.version = data.optString("version");
				b.forceUpdate = data.optInt("is_force_update");
				b.updateContent = data.optString("update_content");
			}

			ret = b;
		}

		return ret;
	}

	public final class AppVersionResult extends BaseInfo {

		public String version;
		/**
		 * -1 stays only when no data object came back; a data object without is_force_update gives
		 * 0 through optInt.
		 */
		public int forceUpdate = -1;
		public String updateContent;

	}

}
