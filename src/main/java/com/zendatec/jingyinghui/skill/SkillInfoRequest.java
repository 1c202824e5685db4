/*
 * Builds the getInfo call for one skill and parses the reply into a SkillInfo. A code other than
 * 2000 comes back with just the code and the dialog label. A 2000 reply without a data object
 * yields null, and so do unparseable text and a missing msg object.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkillInfoRequest extends BaseRequest {
	/**
	 * 获取技能详情
	 */
	public final class SkillInfo extends BaseInfo {
		public String skillId;
		public String custId;
		public String custName;
		public String price;
		public String title;
		public String content;
		/**
		 * Starts empty, so a reply with an empty content_pic array gives a list of size 0.
		 */
		public ArrayList<String> contentPics = new ArrayList<String>();
	}
	
	/**
	 * 构造
	 * @param skillId 技能id。
	 */
	public SkillInfoRequest(String skillId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getInfo");
		params.put("method", "zendatec.skill");
		
		params.put("skill_id", skillId);
		setParams(params);

		configure(false);
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (SkillInfo) getResult();
	}

	@Override
	protected final Object request(String response) {
		SkillInfo result = null;
		SkillInfo info = new SkillInfo();
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			// optInt gives 0 when code is missing, which is treated as a non-2000 reply.
			info.level = jo.optInt("code");

			JSONObject msg = jo.optJSONObject("msg");
			if (msg != null) {
				info.label = msg.optString("dialog");
				if (info.level != 2000) {
					result = info;
				} else {
					JSONObject data = jo.optJSONObject("data");
					if (data != null) {
						info.skillId = data.optString("skill_id");
						info.custId = data.optString("cust_id");
						info.custName = data.optString("cust_name");
						info.price = data.optString("price");
						info.title = data.optString("title");
						info.content = data.optString("content");
						JSONArray pics = data.optJSONArray("content_pic");
						// 只有带图片数组的详情才作为结果返回
						if (pics != null) {
							for (int i = 0; i < pics.length(); i++) {
								try {
									// An entry that fails to read is skipped with a stack trace,
									// and the rest are kept.
									String pic = pics.getString(i);
									info.contentPics.add(pic);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							return info;
						}
					}
				}
			}
		}

		return result;
	}
}
