/*
 * Acknowledges chat messages by POSTing their ids together with the current session's token,
 * customer id and display id. The session values are read when the request is built, so it must be
 * created once they are set. The request method returns a BaseInfo only when the reply parses and
 * has a msg object, and null otherwise.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.Session;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetUnreadMsgRequest extends ApiRequest {

	public SetUnreadMsgRequest(String msgIds) {
		setMethod("POST");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Session.getInstance().getToken());
		params.put("cust_id", Session.getInstance().getCustId());
		params.put("display_id", Session.getInstance().getDisplayId());
		params.put("msg_ids", msgIds);

		setParams(params);
		setUrl(AppUtils.getApiUrl() + "type=setUnreadMsgListACK&method=zendatec.chat");
	}

	@Override
	protected final Object request(String json) {
		BaseInfo ret = null;

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			BaseInfo baseInfo = new BaseInfo();
			baseInfo.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				baseInfo.label = msg.optString("dialog");

				ret = baseInfo;
			}
		}

		return ret;
	}

}
