/*
 * Builds the parameter map for a task save call and parses its JSON reply into a
 * SavePublishTaskResult. The constructor fills the map and calls configure(true). request(String)
 * later turns the raw reply into the result, which getResult2 returns through getResult.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SavePublishTaskRequest extends BaseRequest {

	public final class SavePublishTaskResult extends BaseInfo {
		String ordersNo;
	}



	/**
	 * Returns null when the body is not JSON or has no msg object. Otherwise level comes from
	 * code, label from msg.dialog, and ordersNo from data.orders_no when data exists. For example,
	 * {"code":2000,"msg":{"dialog":"ok"}} gives level 2000, label ok and a null ordersNo.
	 */
	@Override
	protected Object request(String response) {
		SavePublishTaskResult result = new SavePublishTaskResult();
		JSONObject root = null;
		try {
			root = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (root != null) {

			result.level = root.optInt("code");
			JSONObject message = root.optJSONObject("msg");

			if (message != null) {

				String msg = message.optString("str");
				result.label = message.optString("dialog");

				long created = root.optLong("timestamp");

				JSONObject data = root.optJSONObject("data");

				if (data == null) {
					return result;
				}

				result.ordersNo = data.optString("orders_no");

				return result;
			}
		}

		// no result without a message block
		return null;
	}

	@Override
    public BaseInfo getResult2() {
        return (SavePublishTaskResult) getResult();
    }



	/**
	 * Arguments map to keys by position, not by name: taskName goes to orders_no, ordersNo to
	 * title, price to address, num to price, description to person_count, instrument to
	 * category_id and kind_name to category_name.
	 */
	public SavePublishTaskRequest(String taskRemarks, String start, String end, String taskName, String ordersNo, String price, String provinceId, String cityId, String num, String description, String instrument, String kind_name, String budget) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "save");
		params.put("method", "zendatec.task");
		params.put("memo", taskRemarks);
		params.put("start_date", start);
		params.put("end_date", end);
		params.put("orders_no", taskName);
		params.put("title", ordersNo);
		params.put("address", price);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("price", num);
		params.put("person_count", description);
		params.put("price_type", budget);
		params.put("category_name", kind_name);
		params.put("category_id", instrument);

		this.setParams(params);

        configure(true);
	}


}
