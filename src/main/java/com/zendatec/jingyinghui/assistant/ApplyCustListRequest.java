/*
 * Builds a getApplyCustList task call for one order number and parses its JSON reply into a list
 * of customers. The constructor fills the parameter map and calls configure(false). The base
 * request later hands the raw body to request(), and callers read the parsed object through
 * getResult or getResult2. An unparsable body or a missing msg object gives null. Any code other
 * than 2000 gives a result with only level and label set.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.activity.task.ShareInfo;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyCustListRequest extends BaseRequest {
	
	/**
	 * Holds one ShareInfo per element of the data array, in array order. It stays empty when the
	 * code is not 2000 or there is no data array.
	 */
	public final class ApplyCustListResponse extends BaseInfo {
		
		ArrayList<ShareInfo> customers = new ArrayList<ShareInfo>();
		
	}

	@Override
	protected final Object request(String body) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObj == null) {
			return null;
		}

		ApplyCustListResponse result = new ApplyCustListResponse();
		result.level = jsonObj.optInt("code");

		JSONObject msg = jsonObj.optJSONObject("msg");
		if (msg == null) {
			return null;
		}
		result.label = msg.optString("dialog");

		// Level comes from code and label from msg.dialog before this check, so a rejected call
		// still carries its message.
		if (result.level != 2000) {
			return result;
		}

		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr == null) {
			return result;
		}

		for (int i = 0; i < dataArr.length(); i++) {
			ShareInfo mp = new ShareInfo();
			JSONObject item = dataArr.optJSONObject(i);
			// Customer values go into ShareInfo's generic slots: title gets cust_id and content
			// gets cust_name. Each flag is true only when its integer is exactly 1, so a missing
			// key (optInt gives 0) or a 2 reads as false.
			mp.title = item.optString("cust_id"); // 用户id
			mp.content = item.optString("cust_name"); // 用户名称
			mp.withLink = item.optInt("is_score") == 1 ? true : false; // 是否评分
			mp.withImage = item.optInt("is_use") == 1 ? true : false; // 是否使用
			result.customers.add(mp);
		}

		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (ApplyCustListResponse) getResult();
	}
	
	public ApplyCustListRequest(String orderNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getApplyCustList");
		params.put("method", "zendatec.task");
		params.put("orders_no", orderNo);
		this.setParams(params);
		this.configure(false);
	}
}
