/*
 * Builds the getCompanyInfo query and turns its JSON answer into a CompanyInfoResult. The answer's
 * code goes into level and its msg.dialog into label. Each field of data is copied into a text
 * field of the result.
 */
package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the company information already filed by the signed-in company user, to fill the
 * company auth form.
 */
public final class CompanyInfoRequest extends BaseRequest {

	public CompanyInfoRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getCompanyInfo");
		params.put("method", "zendatec.customer");
		setParams(params);
		configure(false);
	}

	@Override
	protected final Object request(String response) {
		// Stays null when the response is not valid JSON, which makes request return null; callers
		// get no result rather than an empty one.
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json == null) {
			return null;
		}
		CompanyInfoResult result = new CompanyInfoResult();
		// optInt gives 0 when code is absent, so such an answer never counts as 2000.
		result.level = json.optInt("code");
		JSONObject msg = json.optJSONObject("msg");
		if (msg != null) {
			result.label = msg.optString("dialog");
		}
		// Without a data object, every text field keeps its "" default; optString also yields ""
		// for absent keys.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			result.companyName = data.optString("company_name");
			result.address = data.optString("address");
			result.phone = data.optString("phone");
			result.linkman = data.optString("linkman");
			result.email = data.optString("email");
			result.introduce = data.optString("introduce");
			result.logoUrl = data.optString("logo_url");
			result.businessLicenceUrl = data.optString("business_licence_url");
		}
		return result;
	}

	@Override
	public final BaseInfo getResult2() {
		// Gives back the object built by request, which is null when parsing failed.
		return (CompanyInfoResult) getResult();
	}

	/**
	 * Text fields are empty, not null, when the server leaves them out.
	 */
	public final class CompanyInfoResult extends BaseInfo {
		public String companyName = "";
		public String address = "";
		public String phone = "";
		public String linkman = "";
		public String email = "";
		public String introduce = "";
		public String logoUrl = "";
		public String businessLicenceUrl = "";
	}
}
