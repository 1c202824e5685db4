/*
 * Downloads the search dictionaries for regions and jobs and returns them as two
 * DictionaryTaskList groups. The constructor builds the URL from the auth query and sets a cache
 * time. request() checks the reply code, and parseDictionaryGroup turns each JSON array into a
 * group of DictionaryTask items.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.activity.task.DictionaryTask;
import com.zendatec.jingyinghui.activity.task.DictionaryTaskList;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DictionaryListRequest extends BaseRequest {

    public DictionaryListRequest() {
        String url = AppUtils.getAuthQuery();
        // The type and method parameters are joined directly onto the text getAuthQuery returns;
        // no separator is added here.
        url = url + "type=getSearchDict&method=zendatec.assistant";
        // 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in one day.
        this.setCacheTime(24 * 60 * 60 * 1000);
        this.setUrl(url);
    }

    @Override
    public BaseInfo getResult2() {
        return (DictionaryListResponse) this.getResult();
    }

    @Override
    protected Object request(String result) {
        DictionaryListResponse response = new DictionaryListResponse();
        JSONObject resp = null;
        try {
            resp = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resp == null) {
            return null;
        }
        response.level = resp.optInt("code");
        JSONObject msg = resp.optJSONObject("msg");
        if (msg == null) {
            return null;
        }
        response.label = msg.optString("dialog");
        if (response.level != 2000) {
            return response;
        }
        JSONObject data = resp.optJSONObject("data");
        // Code 2000 without a data object returns a response whose groups list is empty.
        if (data == null) {
            return response;
        }
        // The order is fixed: groups.get(0) holds regions and groups.get(1) holds jobs. A missing
        // array still adds an empty group, so both indexes exist whenever data is present.
        response.groups.add(parseDictionaryGroup(data.optJSONArray("region")));
        response.groups.add(parseDictionaryGroup(data.optJSONArray("job")));
        return response;
    }

    /**
     * Example: [{"id":"3","name":"A"}] yields one DictionaryTask with id "3" and name "A". A null
     * array yields an empty group, and missing id or name keys read as empty strings.
     */
    private static DictionaryTaskList parseDictionaryGroup(JSONArray jsonArray) {
        final DictionaryTaskList group = new DictionaryTaskList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                DictionaryTask item = new DictionaryTask();
                item.id = json.optString("id");
                item.name = json.optString("name");
                group.dictionaryTasks.add(item);
            }
        }
        return group;
    }
    
    
    public final class DictionaryListResponse extends BaseInfo {
        public ArrayList<DictionaryTaskList> groups = new ArrayList<DictionaryTaskList>();
    }

}
