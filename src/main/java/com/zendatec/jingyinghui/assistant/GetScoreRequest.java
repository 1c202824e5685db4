/*
 * Reads the score and comment already given to one customer on one order with the getScore task
 * call. The constructor sends orders_no and to_cust_id and calls configure(false). request()
 * returns null for unparsable JSON or a missing msg object. Otherwise it sets level and label, and
 * it sets the score fields only when the code is 2000 and data is an object.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetScoreRequest extends BaseRequest {
	
	public final class ScoreResponse extends BaseInfo {
		
		/**
		 * The score is kept as text, such as "4.0", and CommentScoreCallback matches it as a
		 * string.
		 */
		public String score;
		public String scoreContent;
		
	}
	
	@Override
	protected final Object request(String body) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObj == null) {
			return null;
		}

		ScoreResponse result = new ScoreResponse();
		result.level = jsonObj.optInt("code");

		JSONObject msg = jsonObj.optJSONObject("msg");
		if (msg == null) {
			return null;
		}
		result.label = msg.optString("dialog");

		if (result.level != 2000) {
			return result;
		}

		JSONObject data = jsonObj.optJSONObject("data");
		if (data == null) {
			return result;
		}
		// Both fields come from optString, so a missing key gives an empty string, which matches
		// none of the star cases.
		result.scoreContent = data.optString("score_content");
		result.score = data.optString("score");

		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (ScoreResponse) getResult();
	}
	
	public GetScoreRequest(String orderNo, String custId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getScore");
		params.put("method", "zendatec.task");
		params.put("orders_no", orderNo);
		params.put("to_cust_id", custId);
		this.setParams(params);
		this.configure(false);
	}
}
