/*
 * Requests one page of the customer's task orders, filtered by status, and parses them into
 * OrderEntity objects. The constructor sends status_id, is_assistant and page with
 * configure(false), and request() decodes the body. Null comes back for unparsable JSON or a
 * missing msg object. A code other than 2000, or no data array, leaves orders empty with level and
 * label set.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustTaskListRequest extends BaseRequest {
	
	public final class CustTaskListResponse extends BaseInfo {
		
		/**
		 * Public, unlike the list fields of the other responses here; one entry per data element,
		 * in server order.
		 */
		public ArrayList<OrderEntity> orders = new ArrayList<OrderEntity>();
		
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

		CustTaskListResponse result = new CustTaskListResponse();
		result.level = jsonObj.optInt("code");

		JSONObject msg = jsonObj.optJSONObject("msg");
		if (msg == null) {
			return null;
		}
		result.label = msg.optString("dialog");

		if (result.level != 2000) {
			return result;
		}

		JSONArray dataArr = jsonObj.optJSONArray("data");
		if (dataArr == null) {
			return result;
		}

		// The array length is read once and each element is fetched by index with optJSONObject.
		int size = dataArr.length();
		for (int i = 0; i < size; i++) {
			// String fields come from optString, so absent keys become empty strings. The four int
			// fields come from optInt and default to 0 when missing or not numeric. person_count
			// stays a string, while pay_person_count and apply_count are ints.
			OrderEntity mp = new OrderEntity();
			JSONObject item = dataArr.optJSONObject(i);	
			mp.orderNo = item.optString("orders_no"); // 订单id
			mp.custId = item.optString("cust_id"); // 客户id
			mp.custName = item.optString("cust_name"); // 客户名称
			mp.memo = item.optString("memo"); // 备注
			mp.address = item.optString("address"); // 地址
			mp.cityId = item.optString("city_id"); // 城市id
			mp.provinceId = item.optString("province_id"); // 省份id
			mp.region = item.optString("region"); // 区域
			mp.title = item.optString("title"); // 订单标题
			mp.startDate = item.optString("start_date"); // 开始时间
			mp.endDate = item.optString("end_date"); // 结束时间
			mp.createDate = item.optString("create_date"); // 创建时间
			mp.price = item.optString("price"); // 价格
			mp.payPersonCount = item.optInt("pay_person_count"); // 付费人数
			mp.applyCount = item.optInt("apply_count"); // 申请人数
			mp.status = item.optInt("status_id"); // 状态id
			mp.displayStatus = item.optInt("display_status"); // 显示状态
			mp.personCount = item.optString("person_count"); // 人数
			mp.categoryId = item.optString("category_id"); // 类别id
			mp.categoryName = item.optString("category_name"); // 类别名称
			mp.priceType = item.optString("price_type"); // 价格类别
			result.orders.add(mp);
		}
		
		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (CustTaskListResponse) getResult();
	}
	
	public CustTaskListRequest(int statusId, String page, int isSummary) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getCustTaskList");
		params.put("method", "zendatec.task");
		params.put("status_id", statusId + "");
		// The isSummary argument goes out under the key is_assistant; for example, 1 becomes "1".
		params.put("is_assistant", isSummary + "");
		params.put("page", page);
		this.setParams(params);
		this.configure(false);
	}
}
