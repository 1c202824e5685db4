/*
 * Builds the getList call for one page of skills filtered by type id and price, and parses the
 * reply into a SkillListResult. A non-2000 code returns only the code and the label. A 2000 code
 * returns one SkillItem per entry of the data array, or an empty list when the array is missing.
 * Unparseable text or a missing msg object returns null.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkillListRequest extends BaseRequest {
	/**
	 * 技能列表
	 */
	public final class SkillListResult extends BaseInfo {
		public ArrayList<SkillItem> skills = new ArrayList<SkillItem>();
	}
	
	/**
	 * 构造
	 * @param pageIndex 页码。
	 * @param typeId 技能的类型id。
	 * @param price 价格。
	 */
	public SkillListRequest(String pageIndex, String typeId, String price) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getList");
		params.put("method", "zendatec.skill");
		
		params.put("page", pageIndex);
		params.put("type_id", typeId);
		params.put("price", price);
		setParams(params);
		
		configure(false);
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (SkillListResult) getResult();
	}

	@Override
	protected final Object request(String response) {
		
		SkillListResult result = null;
		SkillListResult list = new SkillListResult();
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// optInt gives 0 when code is missing, so the reply takes the non-2000 path.
			list.level = jo.optInt("code");
			JSONObject msg = jo.optJSONObject("msg");
			if (msg != null) {
				list.label = msg.optString("dialog");
				if (list.level != 2000) {
					result = list;
				} else {
					JSONArray data = jo.optJSONArray("data");
					if (data != null) {
						int length = data.length();
						for (int i = 0; i < length; i++) {
							JSONObject innerData = data.optJSONObject(i);
							SkillItem skillItem = new SkillItem();
							skillItem.skillId = innerData.optString("skill_id");
							skillItem.price = innerData.optString("price");
							skillItem.pic = innerData.optString("pic");
							// A missing title becomes an empty string, and so does a missing
							// skill_id, price or pic, through optString's default.
							skillItem.title = innerData.optString("title", "");
							list.skills.add(skillItem);
						}
					}
					result = list;
				}
			}
		}
		return result;
	}
}
