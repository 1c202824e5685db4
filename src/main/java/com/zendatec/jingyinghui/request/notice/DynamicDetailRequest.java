/*
 * Fetches the detail of one dynamic by its info id and parses the data array into SquareInfo feeds
 * through CommonUtils.parseFeeds. getResult2 exposes the same result through BaseRequest's
 * BaseInfo-typed accessor. The reply gives null for a body that is not JSON or a missing msg
 * object, and a result with only level and label for a code other than 2000.
 */
package com.zendatec.jingyinghui.request.notice;

import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;
import com.zendatec.jingyinghui.square.SquareInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicDetailRequest extends BaseRequest {

	@Override
	public final BaseInfo getResult2() {
		// A null result passes the cast without error; any non-null value must be a
		// DynamicDetailResult, or the cast throws ClassCastException.
		return (DynamicDetailResult) getResult();
	}

	public DynamicDetailRequest(String infoId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getDynamicDetail");
		params.put("method", "zendatec.friend");
		params.put("info_id", infoId);

		setParams(params);

		configure(false);
	}

	@Override
	protected final Object request(String json) {
		DynamicDetailResult ret = null;

		DynamicDetailResult gnir = new DynamicDetailResult();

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

			// data is read here as an array, so a data object, or no data at all, leaves dynamics
			// null.
			JSONArray jsonDatas = content.optJSONArray("data");
			if (jsonDatas != null) {
				gnir.dynamics = CommonUtils.parseFeeds(jsonDatas);
			}

			ret = gnir;
		}

		return ret;
	}

	public final class DynamicDetailResult extends BaseInfo {

		public ArrayList<SquareInfo> dynamics;

	}

}
