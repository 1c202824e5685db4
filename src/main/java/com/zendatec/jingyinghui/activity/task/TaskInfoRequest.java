/*
 * Requests the details of one task by its order number and maps the response's data object onto a
 * TaskEntity. The constructor sets the parameters, request parses the response text into a
 * TaskInfoResult, and getResult2 returns the stored result cast to that type.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详细信息项目请求
 */
public final class TaskInfoRequest extends BaseRequest {
    /**
     * 任务详细信息项目构造函数
     * @param orders_no  任务代码
     */
    public TaskInfoRequest(String orders_no) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getInfo");
        params.put("method", "zendatec.task");
        params.put("orders_no", orders_no);
        
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String response) {
        TaskInfoResult ret = new TaskInfoResult();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unparseable text or a missing msg object gives null; with msg but no data object the
        // result keeps the empty TaskEntity made by its constructor.
        if (jsonObject != null) {
            ret.level = jsonObject.optInt("code");

            JSONObject msgJsonObject = jsonObject.optJSONObject("msg");
            if (msgJsonObject != null) {
            	ret.label = msgJsonObject.optString("dialog");

                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                	return ret;
                }
                TaskEntity task = new TaskEntity();
                // Absent string keys become empty strings and absent int keys 0; category_name
                // goes into type, and apply_count, url and is_apply are read here but not by the
                // list request.
                task.custId = data.optString("cust_id");
                task.custName = data.optString("cust_name");
                task.custType = data.optInt("cust_type");
                task.authTypeId = data.optInt("auth_type_id");
                task.title = data.optString("title");
                task.memo = data.optString("memo");
                task.amount = data.optString("amount");
                task.startDate = data.optString("start_date");
                task.endDate = data.optString("end_date");
                task.address = data.optString("address");
                task.ordersNo = data.optString("orders_no");
                task.statusId = data.optInt("status_id");
                task.isApply = data.optInt("is_apply", 0);
                task.date = data.optString("date");
                task.url = data.optString("url");
                task.applyCount = data.optInt("apply_count");
                task.type = data.optString("category_name");
                ret.task = task;
                return ret;
            } // end if
        } // end if

        return null;
        
    } // end request
    
    @Override
    public final BaseInfo getResult2() {
        return (TaskInfoResult) getResult();
    }

    /**
     * task is never null after construction, so a result carries an entity even when data was
     * missing.
     */
    public final class TaskInfoResult extends BaseInfo {
        public TaskEntity task;
        public TaskInfoResult() {
        	this.task = new TaskEntity();
        }
    }
}
