/*
 * Asks the server to delete one favorite by id and turns the JSON reply into a BaseInfo holding
 * the code and the dialog message.
 */
package com.zendatec.jingyinghui.mycollect;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteFavoriteRequest extends ApiRequest {

	public DeleteFavoriteRequest(int favoriteId) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("favorite_id", String.valueOf(favoriteId));
		this.setParams(p);

		// The type parameter is appended straight onto the auth query; no separator is added here.
		String query = AppUtils.getAuthQuery();
		query = query + "type=deleteFavorite";
		this.setUrl(query + "&method=zendatec.favorite");
	}

	@Override
	protected final Object request(String response) {
		BaseInfo deleteResult = new BaseInfo();
		JSONObject object = null;

		try {
			object = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns null if the reply is not valid JSON or has no msg object; a missing code reads
		// as 0, which DeleteCallback treats as a failure.
		if (object != null) {
			deleteResult.level = object.optInt("code");

			JSONObject msg = object.optJSONObject("msg");

			if (msg != null) {
				deleteResult.label = msg.optString("dialog");

				return deleteResult;
			}
		}
		return null;
	}
}
