/*
 * Builds the server call that deletes one skill by id, and parses the JSON reply into a BaseInfo
 * holding the code and the dialog text.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteSkillRequest extends BaseRequest {
	@Override
	protected final Object request(String response) {
		BaseInfo result = null;
		BaseInfo info = new BaseInfo();
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unparseable text leaves jo null, and the method returns null.
		if (jo != null) {
			info.level = jo.optInt("code");
			
			JSONObject msg = jo.optJSONObject("msg");
			if (msg != null) {
				info.label = msg.optString("dialog");
				// A result is returned only when a msg object exists, whatever the code; for
				// example {"code":2000} without msg gives null.
				result = info;
			}
		}
		
		return result;
	}
	
	public DeleteSkillRequest(String skillId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "delete");
		params.put("method", "zendatec.skill");
		params.put("skill_id", skillId);
		setParams(params);
		configure(false);
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (BaseInfo) getResult();
	}
}
