/*
 * Sends a customer search in the URL query and parses the reply into a SearchCustomerResult
 * holding UserInfo entries built by Slide.UserParser. The reply gives null when the body is not
 * JSON or has no msg object. A code other than 2000, or a missing data object, gives a result with
 * only level and label.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.activity.Slide;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches customers by keyword, which goes into the query string URL-encoded as UTF-8.
 */
public final class SearchCustomerRequest extends ApiRequest {

	public SearchCustomerRequest(String keyword) {
		String q;
		try {
			// Encoding turns spaces into + and non-ASCII characters into %XX bytes, so "a b"
			// becomes "a+b". The catch keeps the raw keyword, but every Java platform supports
			// UTF-8.
			q = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			q = keyword;
		}
		String url = "type=searchCust2&method=zendatec.customer&q=" + q;
		setUrl(AppUtils.getAuthQuery() + url);
	}

	@Override
	protected final Object request(String json) {
		SearchCustomerResult ret = null;

		SearchCustomerResult b = new SearchCustomerResult();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			b.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg == null) {
				return null;
			} else {
				b.label = msg.optString("dialog");

				if (b.level != 2000) {
					return b;
				}

				JSONObject data = content.optJSONObject("data");
				if (data == null) {
					return b;
				}

				JSONArray list = data.optJSONArray("list");
				// With no list array, customers stays null rather than empty, so callers must
				// check for null.
				if (list != null) {
					b.customers = Slide.UserParser.parseUsers(list);
				}
			}

			ret = b;
		}

		return ret;
	}

	public final class SearchCustomerResult extends BaseInfo {

		public ArrayList<UserInfo> customers;

	}

}
