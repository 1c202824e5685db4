/*
 * Saves a new favorite on the server with a POST carrying its type, sender, title, content,
 * picture and link, and parses the reply into a FavoriteResult. A parsed result holds the code and
 * dialog message. It also holds the new favorite id and creation date, but only when the code is
 * 2000.
 */
package com.zendatec.jingyinghui.mycollect;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetFavoriteRequest extends ApiRequest {

	/**
	 * favoriteId and creationDate stay 0 unless the reply has code 2000 and a data object.
	 */
	public final class FavoriteResult extends BaseInfo {
		public int favoriteId;
		public int creationDate;
	}

	public SetFavoriteRequest(int typeId, int customerId, String title, String content, String pictureUrl, String url, String customerName) {
		String query = AppUtils.getAuthQuery();
		query = query + "type=setFavorite";

		this.setUrl(query + "&method=zendatec.favorite");

		this.setMethod("POST");
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("type_id", String.valueOf(typeId)); 
		// module_id and target_id are always sent as 0.
		p.put("module_id", String.valueOf(0));
		p.put("target_id", String.valueOf(0));
		p.put("source_cust_id", String.valueOf(customerId));
		p.put("title", title);
		p.put("content", content);
		p.put("pic_url", pictureUrl);
		p.put("url", url);
		p.put("source_cust_name", customerName);

		this.setParams(p);
	}

	@Override
	protected final Object request(String response) {
		FavoriteResult addResult = new FavoriteResult();
		JSONObject object = null;

		try {
			object = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (object != null) {
			addResult.level = object.optInt("code");

			JSONObject msg = object.optJSONObject("msg");

			if (msg != null) {
				addResult.label = msg.optString("dialog");

				if (addResult.level == 2000) {
					JSONObject data = object.optJSONObject("data");

					if (data != null) {
						addResult.favoriteId = data.optInt("favorite_id");
						addResult.creationDate = data.optInt("creation_date");
					}
				} else {
					return addResult;
				}
				return addResult;
			}
		}
		// Reached when the reply is not valid JSON or lacks a msg object, so callers get null
		// rather than a result.
		return null;
	}
}
