/*
 * Fetches the search-condition dictionaries for skills and parses them into DictionaryTaskLists,
 * the job list first and the amount list second. Unlike the other requests here, it sets its URL
 * directly from the auth query string and caches the reply for a day. A 2000 reply with data
 * always yields exactly two lists, each empty when its array is missing. Without data the result
 * holds no lists.
 */
package com.zendatec.jingyinghui.skill;

import com.zendatec.jingyinghui.activity.task.DictionaryTask;
import com.zendatec.jingyinghui.activity.task.DictionaryTaskList;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkillSearchDictRequest extends BaseRequest {
	/**
	 * 技能搜索条件字典
	 */
	public final class SkillDictResult extends BaseInfo {
		public ArrayList<DictionaryTaskList> dictLists = new ArrayList<DictionaryTaskList>();
	}
	
	/** 构造 */
	public SkillSearchDictRequest() {
		String url = (new StringBuilder(String.valueOf(AppUtils.getAuthQuery()))).append(
				"type=getSearchDict&method=zendatec.skill").toString();
		
		// 86400000 ms is 24 hours.
		setCacheTime(86400000);
		setUrl(url);
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (SkillDictResult) getResult();
	}
	
	@Override
	protected final Object request(String response) {
		SkillDictResult result = null;
		SkillDictResult s = new SkillDictResult();
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jo != null) {
			s.level = jo.optInt("code");

			JSONObject msg = jo.optJSONObject("msg");
			if (msg != null) {
				s.label = msg.optString("dialog");
				if (s.level != 2000) {
					result = s;
				} else {
					JSONObject data = jo.optJSONObject("data");
					if (data == null) {
						result = s;
					} else {
						JSONArray jobArray = data.optJSONArray("job");
						
						// Order matters: index 0 is the job list and index 1 is the amount list.
						s.dictLists.add(parseDictionary(jobArray));

						JSONArray amountArray = data.optJSONArray("amount");
						
						s.dictLists.add(parseDictionary(amountArray));
						result = s;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Turns each object's id and name into a DictionaryTask; a null array gives an empty list.
	 */
	private static DictionaryTaskList parseDictionary(JSONArray ja) {
		DictionaryTaskList jobs = new DictionaryTaskList();
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j = ja.optJSONObject(i);
				DictionaryTask job = new DictionaryTask();
				job.id = j.optString("id");
				job.name = j.optString("name");
				jobs.dictionaryTasks.add(job);
			}
		} else {
			return jobs;
		}
		return jobs;
	}
}
