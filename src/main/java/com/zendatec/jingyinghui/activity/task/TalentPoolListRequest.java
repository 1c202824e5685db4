/*
 * Requests one page of the talent pool list in a given sort order and parses each entry into a
 * TalentPoolItem. The constructor only fills the parameters, request turns the response text into
 * a TalentPoolListResult, and getResult2 returns the stored result cast to that type.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的人才库需求列表
 */
public final class TalentPoolListRequest extends BaseRequest {
	/**
	 * 我的人才库需求列表
	 * @param page      页数
	 * @param orderby   排序方式
	 */
	public TalentPoolListRequest(int page, int orderby) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getTalentPoolList");
        params.put("method", "zendatec.task");
        // page and orderby are sent as decimal text, for example page 2 becomes "2".
        params.put("orderby", orderby + "");
        params.put("page", page + "");
        setParams(params);
        configure(false);
	}
	     
    @Override
    protected final Object request(String response) {
        TalentPoolListResult result = new TalentPoolListResult();
        JSONObject jsonObject = null;
   
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      
        // Unparseable text or a missing msg object gives null. The code is stored but not checked,
        // so any response with a msg returns a result, and a missing data array leaves items
        // empty.
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
   
            JSONObject msgJsonObject = jsonObject.optJSONObject("msg");
            if (msgJsonObject != null) {
                result.label = msgJsonObject.optString("dialog");
                
                JSONArray items = jsonObject.optJSONArray("data");
                if (items != null) {
                	int len = items.length();
                    for (int i = 0; i < len; ++i) {
                    	JSONObject itemJson = items.optJSONObject(i);
                    	TalentPoolItem item = new TalentPoolItem();
                    	item.userId = itemJson.optString("cust_id");
                    	item.userName = itemJson.optString("cust_name");
                    	item.applyCount = itemJson.optInt("join_count");
                    	// maxCount is read from the score key; absent numbers become 0 and absent
                    	// strings become empty.
                    	item.maxCount = itemJson.optInt("score");
                        result.items.add(item);
                    }
                }
                return result;
            } // end if
        } // end if
   
        return null;
    }
         
    @Override
    public final BaseInfo getResult2() {
        return (TalentPoolListResult) getResult();
    }
         
    /**
     * items is created empty, so a freshly built result never holds a null list.
     */
    public final class TalentPoolListResult extends BaseInfo {
    	public ArrayList<TalentPoolItem> items;
   
        public TalentPoolListResult() {
        	this.items = new ArrayList<TalentPoolItem>();
        }
    }
}
