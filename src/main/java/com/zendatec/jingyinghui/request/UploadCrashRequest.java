/*
 * Sends a crash report, made of a file path and its text content, as a POST to the auth query URL.
 * It reads back the server's code and dialog message. The parse gives null for a body that is not
 * JSON or a reply without a msg object, and a BaseInfo otherwise.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadCrashRequest extends ApiRequest {

	public UploadCrashRequest(String fileName, String content) {
		setMethod("POST");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("file_path", fileName);
		params.put("content", content);

		setParams(params);
		setUrl(AppUtils.getAuthQuery() + "type=uploadCrash&method=zendatec.crash");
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
