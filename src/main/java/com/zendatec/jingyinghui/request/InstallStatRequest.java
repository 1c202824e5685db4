/*
 * Reports an app install, keyed by device number and source, with a POST to the API URL. It reads
 * the server's code and dialog text back into a BaseInfo. The parse returns null when the body is
 * not JSON or has no msg object.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallStatRequest extends ApiRequest {

	public InstallStatRequest(String imei, String source) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_no", imei);
		params.put("source", source);

		setParams(params);
		setMethod("POST");
		setUrl(AppUtils.getApiUrl() + "type=setInstallStat&method=zendatec.register");
	}

	@Override
	protected final Object request(String json) {
		BaseInfo ret = null;

		BaseInfo baseInfo = new BaseInfo();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			baseInfo.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				baseInfo.label = msg.optString("dialog");
			} else {
				return null;
			}

			ret = baseInfo;
		}

		return ret;
	}

}
