package com.zendatec.jingyinghui.activity;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's coordinates to the server with the "setLocation" request.
 */
public final class LocationUploadRequest extends BaseRequest {
	@Override
	public final BaseInfo getResult2() {
		return (BaseInfo) getResult();
	}

	public LocationUploadRequest(double latitude, double longitude) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setLocation");
		params.put("method", "zendatec.customer");
		params.put("longitude", String.valueOf(longitude));
		params.put("latitude", String.valueOf(latitude));
		setParams(params);
		configure(false);
	}

	@Override
	protected final Object request(String body) {
		BaseInfo result = null;
		BaseInfo info = new BaseInfo();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null when the body is not JSON or has no "msg" object.
		if (jsonObject != null) {
			info.level = jsonObject.optInt("code");
			JSONObject object = jsonObject.optJSONObject("msg");
			if (object != null) {
				info.label = object.optString("dialog");
				result = info;
			}
		}
		return result;
	}
}
