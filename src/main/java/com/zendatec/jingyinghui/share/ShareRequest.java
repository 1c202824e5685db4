/*
 * Server request that records a finished share and parses the reply into a ShareResult. The
 * constructor fixes the form parameters and the authenticated URL. request turns the raw JSON
 * reply into a result, or null when it cannot.
 */
package com.zendatec.jingyinghui.share;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareRequest extends BaseRequest {

	public ShareRequest(int moduleId, String targetCustId, String targetId, String shareTo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("module_id", String.valueOf(moduleId));
		params.put("target_cust_id", targetCustId);
		params.put("target_id", targetId);
		params.put("share_to", shareTo);
		setParams(params);
		// type and method are appended directly after the auth query, with no separator added
		// here.
		String query = AppUtils.getAuthQuery();
		String url = query +  "type=setShare&method=zendatec.share";
		setUrl(url);
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (ShareResult) getResult();
	}

	@Override
	protected final Object request(final String jsonData) {
		ShareResult result = new ShareResult();
		JSONObject j = null;
		try {
			j = new JSONObject(jsonData);
		} catch (JSONException e) {
			// A parse failure is only logged; j stays null, so the method falls through to return
			// null.
			e.printStackTrace();
		}
		if (j != null) {
			result.level = j.optInt("code");
			JSONObject msg = j.optJSONObject("msg");
			if (msg != null) {
				result.label = msg.optString("dialog");
				if (result.level == 2000) {
					JSONObject data = j.optJSONObject("data");
					if (data != null) {
						result.score = data.optInt("score");
					}
				}
				return result;
			}
		}
		// no result when the response or its "msg" part is missing
		return null;
	}
	
	public final class ShareResult extends BaseInfo {
		public int score;
	}
}
