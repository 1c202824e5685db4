/*
 * Asks the server for one customer's salary info and turns the JSON reply into a SalaryInfo. The
 * constructor sets the fixed type and method parameters plus show_cust_id. request hands each raw
 * reply to parseSalaryInfo, and getResult2 returns the stored result cast to SalaryInfo.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SalaryInfoRequest extends BaseRequest {
	@Override
	public Object request(String result) {
		return parseSalaryInfo(result);
	}

	@Override
	public BaseInfo getResult2() {
		return (SalaryInfo) getResult();
	}

	public SalaryInfoRequest(String custID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getSalaryInfo");
		params.put("method", "zendatec.customer");
		params.put("show_cust_id", custID);
		setParams(params);
		configure(false);
	}

	/**
	 * Returns null when the text is not a JSON object or has no msg object. Otherwise code and
	 * msg.dialog are always filled in, while the data.info fields are filled only when code is
	 * 2000 and both objects exist. Missing info keys give empty strings, and a missing
	 * salary_type_id gives 0. For example, {"code":4001,"msg":{"dialog":"x"}} yields level 4001
	 * and label x.
	 */
	private static SalaryInfo parseSalaryInfo(String result) {
		SalaryInfo info = new SalaryInfo();
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			// code
			int code = json.optInt("code");
			info.level = code;
			// msg
			JSONObject msgJSON = json.optJSONObject("msg");
			if (msgJSON != null) {
				// dialog
				String dialog = msgJSON.optString("dialog");
				info.label = dialog;
				if (code != 2000) {
					return info;
				}

				// data
				JSONObject dataJSON = json.optJSONObject("data");
				if (dataJSON != null) {
					JSONObject infoJSON = dataJSON.optJSONObject("info");
					if (infoJSON != null) {
						// cust_id
						info.custId = infoJSON.optString("cust_id");
						// cust_name
						info.custName = infoJSON.optString("cust_name");
						// assistant_price
						info.assistantPrice = infoJSON.optString("assistant_price");
						// assistant_price_name
						info.assistantPriceName = infoJSON.optString("assistant_price_name");
						// salary_type_id
						info.salaryTypeId = infoJSON.optInt("salary_type_id");
					}
				}
				return info;
			}
		}
		// 无法解析或缺少msg时没有结果
		return null;
	}

	/**
	 * Result model; level and label come from BaseInfo, and the other fields come from data.info.
	 */
	public static final class SalaryInfo extends BaseInfo {
		/** 助理id */
		public String custId;
		/** 助理姓名 */
		public String custName;
		/** 助理费用 */
		public String assistantPrice;
		/** 助理费用名称 */
		public String assistantPriceName;
		/** 助理费用类型id */
		public int salaryTypeId;
	}
}
