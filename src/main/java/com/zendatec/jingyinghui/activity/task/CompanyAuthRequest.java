package com.zendatec.jingyinghui.activity.task;

import com.zendatec.jingyinghui.entities.ExtendedInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files the company auth application (POST). The two pictures travel as the upload results of
 * uploadFile: {"name","extension","cache_key"}; a picture not uploaded this time is sent empty, and
 * the one already on file stays.
 */
public final class CompanyAuthRequest extends BaseRequest {

	public CompanyAuthRequest(String code, String address, String name, ExtendedInfo logo, String phone,
			ExtendedInfo businessLicence, String linkman, String email, String introduce) {
		// Every value is sent as a string; null arguments go into the map as they are.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setCompanyAuth");
		params.put("method", "zendatec.customer");
		params.put("phone_validate_code", code);
		params.put("address", address);
		params.put("company_name", name);
		params.put("logo", toJson(logo));
		params.put("phone", phone);
		params.put("business_licence", toJson(businessLicence));
		params.put("linkman", linkman);
		params.put("email", email);
		params.put("introduce", introduce);
		setParams(params);
		configure(true);
	}

	/**
	 * Only an upload that answered 2000 is sent.
	 */
	private static String toJson(ExtendedInfo upload) {
		// An upload with any other level, or none at all, sends an empty string.
		if (upload == null || upload.level != 2000) {
			return "";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("name", upload.name);
			// extension is taken from description, and cache_key from remark.
			json.put("extension", upload.description);
			json.put("cache_key", upload.remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
