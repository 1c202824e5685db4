/*
 * Fetches the task search filters and turns them into four lists of id and name entries. The
 * constructor builds the URL and sets a cache time, request parses the response text into a
 * SearchDictResult, and getResult2 returns the stored result cast to that type.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchDictRequest extends BaseRequest {

	public SearchDictRequest() {
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.getAuthQuery());
		sb.append("type=getSearchDict&method=zendatec.task");
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, so responses may be cached for one day.
		setCacheTime(24 * 60 * 60 * 1000);
		setUrl(sb.toString());
	}
	
	@Override
    protected final Object request(String response) {
        SearchDictResult result = new SearchDictResult();
        JSONObject jsonObject = null;
   
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      
        // Unparseable text or a missing msg object gives null; a code other than 2000 or a missing
        // data object gives a result with only level and label set.
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
   
            JSONObject msgJsonObject = jsonObject.optJSONObject("msg");
            if (msgJsonObject != null) {
                result.label = msgJsonObject.optString("dialog");
                if (result.level != 2000) {
                	return result;
                }
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData == null) {
                	return result;
                }
                // Groups are always added in the order time, region, amount, job, so a reader can
                // find each by position; a missing array still adds an empty group.
                result.groups.add(parseDictionary(jsonData.optJSONArray("time")));
                result.groups.add(parseDictionary(jsonData.optJSONArray("region")));
                result.groups.add(parseDictionary(jsonData.optJSONArray("amount")));
                result.groups.add(parseDictionary(jsonData.optJSONArray("job")));
                return result;
            } // end if
        } // end if
   
        return null;
    }
	 
	/**
	 * A null array gives an empty list; an absent id or name becomes an empty string.
	 */
	private static DictionaryTaskList parseDictionary(JSONArray array) {
		DictionaryTaskList list = new DictionaryTaskList();
		if (array != null) {
			for (int i=0; i<array.length(); ++i) {
				JSONObject item = array.optJSONObject(i);
				DictionaryTask task = new DictionaryTask();
				task.id = item.optString("id");
				task.name = item.optString("name");
				list.dictionaryTasks.add(task);
			}
		}
		return list;
	}
	
	@Override
	public final BaseInfo getResult2() {
        return (SearchDictResult) getResult();
	}

	public final class SearchDictResult extends BaseInfo {
		public ArrayList<DictionaryTaskList> groups = new ArrayList<DictionaryTaskList>();
	}

}
