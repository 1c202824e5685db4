/*
 * Sends a reply to a feed, with its text and the id of the customer being replied to, and parses
 * the JSON answer. Whenever a msg object is present, request fills level and label, but it reads
 * the reply id and the customer fields only when the code is 2000. getResult2 returns the result
 * as its own type.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyFeedRequest extends BaseRequest {
	public final class ReplyFeedResult extends BaseInfo {
		public String replyId;
		public int sourceCustId;
		public String sourceCustName;
		public String custId;
	}
	
	/**
	 * Both ids are sent as decimal strings.
	 */
	public ReplyFeedRequest(int sourceCustId, int feedId, String content) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("type", "replyFeedByDynamic");
		params.put("method", "zendatec.dynamic");
		params.put("info_id", String.valueOf(feedId));
		params.put("content", content);
		params.put("source_cust_id", String.valueOf(sourceCustId));
		setParams(params);

		configure(true);
	}

	@Override
	protected final Object request(String response) {
		ReplyFeedResult result = new ReplyFeedResult();

		JSONObject obj = null;
		try {
			obj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null for text that is not a JSON object or that has no msg object.
		if (obj == null)
			return null;

		result.level = obj.optInt("code");
		long timestamp = obj.optLong("timestamp");

		JSONObject msg = obj.optJSONObject("msg");
		if (msg == null)
			return null;
		String str = msg.optString("str");

		result.label = msg.optString("dialog");


		// With any other code, the reply fields stay null or 0.
		if (result.level == 2000) {
			JSONObject data = null;
			try {
				data = obj.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing data object is caught and skipped; when data is present, a missing
			// reply_id becomes the text "0" and a missing cust_id an empty string.
			if (data != null) {
				// data的结构为{"cust_id": int, "reply_id": 1, : 回复表ID
				//"source_cust_id": 0, : 被回复人ID
				//"source_cust_name": "", : 被回复人名称
				//}
				
				result.replyId = new StringBuilder(String.valueOf(data.optInt("reply_id"))).toString();
				result.sourceCustId = data.optInt("source_cust_id");
				result.sourceCustName = data.optString("source_cust_name");
				result.custId = data.optString("cust_id");
			}
		}

		return result;
	}

	@Override
	public final BaseInfo getResult2() {
		return (ReplyFeedResult) getResult();
	}
}
