/*
 * Asks the server to clear the notices of one module id. Type and method travel as params rather
 * than in the URL, and configure(false) runs only after the params are set. The reply's code and
 * dialog text go into a ClearNoticeResult, which holds nothing else. The result is null when the
 * body is not JSON or has no msg object.
 */
package com.zendatec.jingyinghui.request.notice;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清除通知提醒
 */
public final class ClearNoticeRequest extends BaseRequest {

	public ClearNoticeRequest(String bussId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "clearNotice");
		params.put("method", "zendatec.notice");
		params.put("module_id", bussId);

		setParams(params);

		configure(false);
	}

	@Override
	protected final Object request(String json) {
		ClearNoticeResult ret = null;

		ClearNoticeResult gnir = new ClearNoticeResult();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			gnir.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				gnir.label = msg.optString("dialog");
			} else {
				return null;
			}

			if (gnir.level != 2000) {
				return gnir;
			}

			ret = gnir;
		}

		return ret;
	}

	public final class ClearNoticeResult extends BaseInfo {

	}

}
