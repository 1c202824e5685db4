/*
 * Requests one page of tasks filtered by time, city, amount and job around a position, and maps
 * each array entry onto a TaskEntity. The constructor only sets parameters, request parses the
 * response text into a TaskListResult, and getResult2 returns the stored result cast to that type.
 * List entries fill distance and taskType, which the detail request leaves unset, and skip
 * is_apply, url, apply_count and category_name.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskListRequest extends BaseRequest{
	
	public TaskListRequest(int page, String time, String city, String amount, String job, double latitude, double longitude) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getList");
        params.put("method", "zendatec.task");
        params.put("page", page + "");
        // Every value is sent as text: string concatenation turns a null filter into "null", and a
        // coordinate such as 31.5 becomes "31.5".
        params.put("time", time + "");
        params.put("city", city + "");
        params.put("amount", amount + "");
        params.put("job", job + "");
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        setParams(params);
        configure(false);
	}
	     
    @Override
    protected final Object request(String response) {
        TaskListResult result = new TaskListResult();
        JSONObject jsonObject = null;
   
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      
        // Unparseable text or a missing msg object gives null. The code is stored but not checked,
        // and a missing data array leaves items empty.
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
   
            JSONObject msgJsonObject = jsonObject.optJSONObject("msg");
            if (msgJsonObject != null) {
                result.label = msgJsonObject.optString("dialog");
                
                JSONArray items = jsonObject.optJSONArray("data");
                if (items != null) {
                	int len = items.length();
                    for (int i = 0; i < len; ++i) {
                    	JSONObject item = items.optJSONObject(i);
                    	TaskEntity task = new TaskEntity();
                    	task.custId = item.optString("cust_id");
                    	task.custName = item.optString("cust_name");
                    	task.custType = item.optInt("cust_type");
                    	task.authTypeId = item.optInt("auth_type_id");
                    	task.title = item.optString("title");
                    	task.memo = item.optString("memo");
                    	task.amount = item.optString("amount");
                    	task.startDate = item.optString("start_date");
                    	task.endDate = item.optString("end_date");
                    	task.address = item.optString("address");
                    	task.ordersNo = item.optString("orders_no");
                    	task.statusId = item.optInt("status_id");
                    	// distance stays a string and price_type goes into taskType; absent keys
                    	// become empty strings or 0.
                    	task.date = item.optString("date");
                    	task.distance = item.optString("distance");
                    	task.taskType = item.optInt("price_type");
                        result.items.add(task);
                    }
                }
                return result;
            } // end if
        } // end if
   
        return null;
    }
         
    @Override
    public final BaseInfo getResult2() {
        return (TaskListResult) getResult();
    }
         
    /**
     * items is created empty, so a result built here never starts with a null list.
     */
    public final class TaskListResult extends BaseInfo {
    	public ArrayList<TaskEntity> items;
   
        public TaskListResult() {
        	this.items = new ArrayList<TaskEntity>();
        }
    }
}
