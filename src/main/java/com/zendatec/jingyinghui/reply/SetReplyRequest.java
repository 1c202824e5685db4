/*
 * Builds a setReply call to the zendatec.reply method and parses its JSON answer into a
 * ReplyResult. The constructor turns every argument into a string parameter and hands the map to
 * setParams before calling configure(true). request then fills the result from the reply, and
 * getResult2 returns it cast to ReplyResult.
 */
package com.zendatec.jingyinghui.reply;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetReplyRequest extends BaseRequest {
	/**
	 * Adds the score the server awards to the base fields. It stays 0 when the call fails or when
	 * data carries no score.
	 */
	public final class ReplyResult extends BaseInfo {
      public int score;
    }

	public SetReplyRequest(final long targetId, final String content, final int typeId, final int recordTime, final int moduleId, final int sourceCustId, final int targetCustId, final int anonymous) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setReply");
		params.put("method", "zendatec.reply");
		params.put("target_id", String.valueOf(targetId));
		params.put("reply_content", content);
		params.put("type_id", String.valueOf(typeId));
		params.put("record_time", String.valueOf(recordTime));
		params.put("module_id", String.valueOf(moduleId));
		params.put("source_cust_id", String.valueOf(sourceCustId));
		params.put("target_cust_id", String.valueOf(targetCustId));
		params.put("is_anonymous", String.valueOf(anonymous));

		setParams(params);

		configure(true);
	}

	@Override
	public final BaseInfo getResult2() {
		return (ReplyResult) getResult();
	}

	@Override
	protected final Object request(final String response) {
		ReplyResult result = new SetReplyRequest.ReplyResult();
		JSONObject json = null;

		try {
			// Malformed JSON leaves json null, so request returns null instead of a result.
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// level holds the server "code" and label holds msg.dialog.
		if (json != null) {       //解析规则
			result.level = json.optInt("code");

			JSONObject objMsg = json.optJSONObject("msg");
			if (objMsg != null) {
				result.label = objMsg.optString("dialog");
				// Any code other than 2000 returns at once with only code and dialog filled in, so
				// score stays 0.
				if (result.level != 2000) {
					return result;
				}

				JSONObject objData = json.optJSONObject("data");
				if (objData != null) {
					result.score = objData.optInt("score");
				}

				return result;
			}
		}
		// Reached when the JSON failed to parse or had no "msg" object; callers then get null, not
		// a result with a code.
		return null;

	}

}
