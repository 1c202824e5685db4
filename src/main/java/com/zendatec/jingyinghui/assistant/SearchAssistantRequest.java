/*
 * Searches assistants by page, age, region, sex, job and position, and parses the reply list into
 * AssistantEntity objects. The constructor turns every filter into a string parameter. request()
 * reads the shared code/msg envelope and, on code 2000, maps each list element to an entity.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchAssistantRequest extends BaseRequest {
	
    public SearchAssistantRequest(String page, String age, String region, String sex, String job, double latitude, double longitude) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "searchAssistant");
        params.put("method", "zendatec.customer");
        params.put("page", page);
        params.put("age", age);
        // Appending "" turns a null region, sex or job into the text "null"; page and age are
        // stored as given, null included.
        params.put("region", region+"");
        params.put("sex", sex+"");
        params.put("job", job+"");
        // Doubles are sent in Java's default text form, so 31.2 becomes "31.2".
        params.put("latitude", latitude+"");
        params.put("longitude", longitude+"");
        this.setParams(params);
        this.configure(false);
    }
    
    @Override
    public BaseInfo getResult2() {
        return (SearchAssistantResponse) this.getResult();
    }

    @Override
    protected Object request(String result) {
        SearchAssistantResponse response = new SearchAssistantResponse();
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
        // A data object with no "list" key, or a "list" that isn't an array, leaves assistants
        // empty.
        if(data.has("list")) {
            JSONArray list = data.optJSONArray("list");
            int size = 0;
            if(list != null) {
                size = list.length();
                for(int i = 0; i < size; i++){
                	JSONObject json = list.optJSONObject(i);
                	AssistantEntity entity = new AssistantEntity();
                	// The entity fields take keys with other names: status from assistant_star, id
                	// from cust_id, name from cust_name, phone from display_id, remark from
                	// school_name, type from sex, updateTime from specialty and createTime from
                	// distance. Code that reads these fields has to follow this mapping.
                	entity.status = json.optInt("assistant_star");
                	entity.id = json.optString("cust_id");
                	entity.name = json.optString("cust_name");
                	entity.phone = json.optString("display_id");
                	// A missing school_name, specialty or distance reads as "", and a missing
                	// assistant_star or sex reads as 0.
                	entity.remark = json.optString("school_name", "");
                	entity.type = json.optInt("sex");
                	entity.updateTime = json.optString("specialty", "");
                	entity.createTime = json.optString("distance", "");
                	response.assistants.add(entity);
                }
            }
        }

        return response;
    }
    
    
    public final class SearchAssistantResponse extends BaseInfo {
        public ArrayList<AssistantEntity> assistants = new ArrayList<AssistantEntity>();
    }

}
