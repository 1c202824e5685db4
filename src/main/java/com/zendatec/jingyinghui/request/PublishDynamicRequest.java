/*
 * Posts a new dynamic made of text, uploaded pictures and an optional link, then reads the awarded
 * score from the reply. The constructor turns each successful upload into a small JSON object and
 * sends the whole list as one pic string; every other field goes as a plain string param. The
 * request method parses code, dialog and data.score into a PublishDynamicResult.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ExtendedInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublishDynamicRequest extends ApiRequest {

	public PublishDynamicRequest(int type, String message, ArrayList<ExtendedInfo> uploaded, String url, String urlTitle,
			String urlPic) {
		setUrl(AppUtils.getAuthQuery() + "type=setDynamic&method=zendatec.dynamic");
		setMethod("POST");

		try {
			ArrayList<String> pics = new ArrayList<String>();
			// Only uploads whose level is 2000 are included, and null entries are skipped. If
			// every upload failed, pic is sent as "[]". A null list throws here, and the catch
			// below then leaves params unset.
			for (ExtendedInfo ei : uploaded) {
				if (ei != null && ei.level == 2000) {
					JSONObject pic = new JSONObject();
					pic.put("name", ei.name);
					pic.put("extension", ei.description);
					pic.put("cache_key", ei.remark);

					String p = pic.toString();
					p.substring(1, p.length() - 2);
					pics.add(p);
				}
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("module_id", type + "");
			params.put("content", message);
			// ArrayList.toString joins the JSON strings with a comma and a space, so two pictures
			// give [{...}, {...}].
			params.put("pic", pics.toString());
			params.put("url", url);
			params.put("url_title", urlTitle);
			params.put("url_pic", urlPic);

			setParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final Object request(String json) {
		Object ret = null;

		PublishDynamicResult pdr = new PublishDynamicResult();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			pdr.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				pdr.label = msg.optString("dialog");
			} else {
				return null;
			}

			JSONObject data = content.optJSONObject("data");
			if (data != null) {
				pdr.score = data.optInt("score");
			}

			ret = pdr;
		}

		return ret;
	}

	public final class PublishDynamicResult extends BaseInfo {

		public int score;

	}

}
