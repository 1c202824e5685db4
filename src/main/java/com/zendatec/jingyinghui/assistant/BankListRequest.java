/*
 * Fetches the user's bound bank cards with the getBankList customer call and turns each one into a
 * VoucherEntity. The constructor sends only the type and method parameters and calls
 * configure(false). request() returns null for an unparsable body or a missing msg object.
 * Otherwise it fills level and label, and it fills the banks list only when the code is 2000 and
 * data is an array.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.VoucherEntity;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankListRequest extends BaseRequest {
	
	public final class BankListResponse extends BaseInfo {
		
		/**
		 * One entry per data element, in server order. Callers such as VoucherListCallback take
		 * this list and append to it.
		 */
		ArrayList<VoucherEntity> banks = new ArrayList<VoucherEntity>();
		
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

		BankListResponse result = new BankListResponse();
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

		for (int i = 0; i < dataArr.length(); i++) {
			VoucherEntity mp = new VoucherEntity();
			JSONObject item = dataArr.optJSONObject(i);
			// bind_bank_id becomes the entity id and bank_main_name its name; a missing id reads
			// as 0.
			mp.id = item.optInt("bind_bank_id");
			mp.name = item.optString("bank_main_name");
			result.banks.add(mp);
		}

		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (BankListResponse) getResult();
	}
	
	public BankListRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getBankList");
		params.put("method", "zendatec.customer");
		this.setParams(params);
		this.configure(false);
	}
}
