/*
 * Builds the request for one page of a skill list and parses the server's JSON reply into a
 * SkillListResponse. The constructor fixes the "type", "method" and "page" parameters. request
 * turns the raw body into a code, the dialog text and one SkillItem for each element of "data".
 * getResult2 returns the parsed object typed as BaseInfo.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MySkillListRequest extends BaseRequest {

	public MySkillListRequest(String pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getCustList");
		params.put("method", "zendatec.skill");
		params.put("page", pageIndex);
		setParams(params);
		configure(false);
	}

	@Override
	protected final Object request(String raw) {
		SkillListResponse response = new SkillListResponse();
		JSONObject json = null;
		try {
			json = new JSONObject(raw);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		if (json != null) {
			// A "code" of 2000 counts as success. Any other code returns a response with only
			// level and label set, so callers can still show the server's dialog text.
			response.level = json.optInt("code");
			JSONObject msg = json.optJSONObject("msg");
			if (msg != null) {
				response.label = msg.optString("dialog");
				if (response.level != 2000)
					return response;
				
				JSONArray arrayObject = json.optJSONArray("data");
				if (arrayObject != null) {
					int length = arrayObject.length();
					for (int i = 0; i < length; i++) {
						ArrayList<SkillItem> list = response.skills;
						JSONObject object = arrayObject.optJSONObject(i);
						SkillItem entry = new SkillItem();
						entry.skillId = object.optString("skill_id");
						entry.price = object.optString("price");
						entry.pic = object.optString("pic");
						// Only title has an explicit default. The other fields rely on optString's
						// own default when a key is missing.
						entry.title = object.optString("title", "");
						list.add(entry);
					}
				}
				return response;
			}
		}
		// no usable response without a parsable body and a "msg" object
		return null;
	}

	public final class SkillListResponse extends BaseInfo {
		public ArrayList<SkillItem> skills = new ArrayList<SkillItem>();

		public SkillListResponse() {

		}
	}

	@Override
	public final BaseInfo getResult2() {
		return (SkillListResponse) this.getResult();
	}
}
