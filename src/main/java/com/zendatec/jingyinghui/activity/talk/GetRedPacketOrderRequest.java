/*
 * Builds the request that fetches one red-packet order by its number, and parses the JSON reply
 * into a RedPacketOrderInfo. The constructor fills the parameters and calls configure.
 * request(String) then turns the reply body into the object that getResult2 hands back.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;
import com.zendatec.jingyinghui.activity.task.TaskDraft;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetRedPacketOrderRequest extends BaseRequest {
	
	/**
	 * 
	 * 获取红包订单
	 * 
	 * @param orderNo
	 *            订单号
	 */
	public GetRedPacketOrderRequest(String orderNo) {
		HashMap<String, String> mProp = new HashMap<String, String>();
		// The type value picks the operation on the shared zendatec.redpack method; setOrder uses
		// the same method.
		mProp.put("type", "getOrder");
		mProp.put("method", "zendatec.redpack");
		mProp.put("order_no", orderNo);
		setParams(mProp);
		configure(true);
	}

	@Override
	protected final Object request(String content) {
		RedPacketOrderInfo result = new RedPacketOrderInfo();
		JSONObject jb = null;
		try {
			// A body that is not valid JSON leaves jb null, so the method returns null instead of
			// a partly filled result.
			jb = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jb != null) {
			result.level = jb.optInt("code");
			// 解析msg
			JSONObject msgObject = jb.optJSONObject("msg");
			if (msgObject != null) {
				result.label = msgObject.optString("dialog");
			} else {
				// A reply without a msg object is treated as unusable, and null is returned even
				// though code was already read.
				return null;
			}
			// 解析data
			JSONObject data = jb.optJSONObject("data");
			if (data == null) {
				// When data is missing, the code and dialog text are still returned so the caller
				// can show the server message; the order fields stay unset.
				return result;
			}
			//解析红包详细
			result.custId = data.optString("cust_id");
			result.custName = data.optString("cust_name");
			result.receiveProgress = data.optString("receive_progress");
			result.memo = data.optString("memo");
			result.amount = data.optString("amount");
			//解析列表
			JSONArray receive_list = data.optJSONArray("receive_list");
			if (receive_list != null) {
				// Each receive_list entry becomes one TaskDraft: its cust_id, cust_name, amount
				// and creation_date go into categoryName, categoryId, provinceId and cityId, in
				// that order.
				for (int i = 0, len = receive_list.length(); i < len; i++) {
					TaskDraft item = new TaskDraft();
					JSONObject listObj = receive_list.optJSONObject(i);
					item.categoryName = listObj.optString("cust_id");
					item.categoryId = listObj.optString("cust_name");
					item.provinceId = listObj.optString("amount");
					item.cityId = listObj.optString("creation_date");

					result.receiveList.add(item);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Holds the parsed order. receiveList starts as an empty list, so a reply without receive_list
	 * gives an empty list rather than null.
	 */
	public final class RedPacketOrderInfo extends BaseInfo {
		String custName;
		String custId;
		String receiveProgress;
		String memo;
		String amount;

		ArrayList<TaskDraft> receiveList;

		public RedPacketOrderInfo() {
			receiveList = new ArrayList<TaskDraft>();
		}
	}

	@Override
	public final BaseInfo getResult2() {
		// The cast matches what request stores; a null result passes through as null.
		return (RedPacketOrderInfo) this.getResult();
	}

}
