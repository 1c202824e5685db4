/*
 * Asks for one bound bank card by its id with the getBank customer call and parses the reply into
 * card details. The constructor builds the parameter map, turning the int id into a string, and
 * calls configure(false). request() then decodes the body the base request passes in. An
 * unparsable body or a missing msg object yields null. A code other than 2000, or no data object,
 * yields a result with only level and label.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankInfoRequest extends BaseRequest {
	
	/**
	 * Card fields stay null unless the code is 2000 and data is an object. Each one is filled by
	 * optString, so a missing key becomes an empty string.
	 */
	public final class BankInfoResponse extends BaseInfo {
		
		public String bankName;
		public String username;
		public String identity;
		public String cardNo;
		public String bankId;
		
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

		BankInfoResponse result = new BankInfoResponse();
		result.level = jsonObj.optInt("code");

		JSONObject msg = jsonObj.optJSONObject("msg");
		if (msg == null) {
			return null;
		}
		result.label = msg.optString("dialog");

		if (result.level != 2000) {
			return result;
		}

		JSONObject data = jsonObj.optJSONObject("data");
		if (data == null) {
			return result;
		}
		result.bankName = data.optString("bank_main_name");
		result.username = data.optString("bank_username");
		result.identity = data.optString("bank_identity");
		result.cardNo = data.optString("bank_no");
		result.bankId = data.optString("bank_id");
		
		return result;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (BankInfoResponse) getResult();
	}
	
	public BankInfoRequest(int bindBankId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getBank");
		params.put("method", "zendatec.customer");
		// Appending an empty string turns an id such as 12 into "12".
		params.put("bind_bank_id", bindBankId + "");
		this.setParams(params);
		this.configure(false);
	}
	
}
