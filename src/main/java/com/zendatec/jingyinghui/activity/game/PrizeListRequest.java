/*
 * Requests one page of the lottery product list and parses the JSON reply into a
 * PrizeListResponse. The constructor builds the query behind AppUtils.getAuthQuery(); request
 * turns the response text into the result, and getResult2 hands that result back cast to its type.
 */
package com.zendatec.jingyinghui.activity.game;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrizeListRequest extends BaseRequest {

	public PrizeListRequest(int page) {
		// For page 2 the query ends in "&page=2".
		String url = "type=getProductList&method=zendatec.lottery&page=" + page;
		setUrl(AppUtils.getAuthQuery() + url);
	}

	@Override
	protected final Object request(String response) {
		PrizeListResponse result = new PrizeListResponse();

		JSONObject mJsonObj = null;
		try {
			mJsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Text that cannot be parsed gives null, and so does a reply without a msg object.
		if (mJsonObj == null)
			return null;

		// optInt gives 0 when code is missing, which is never 2000.
		result.level = mJsonObj.optInt("code");
		JSONObject msg = mJsonObj.optJSONObject("msg");
		if (msg == null)
			return null;

		result.label = msg.optString("dialog");
		// Only code 2000 reads the data array; with any other code, or with no array, the result
		// holds just the code, the dialog text and an empty list.
		if (result.level == 2000) {
			JSONArray dataArray = mJsonObj.optJSONArray("data");
			if (dataArray == null)
				return result;

			int size = dataArray.length();
			for (int i = 0; i < size; i++) {
				final JSONObject itemObject = dataArray.optJSONObject(i);

				final PrizeEntity prize = new PrizeEntity();
				prize.name = itemObject.optString("product_id");
				prize.description = itemObject.optString("company");
				prize.imageUrl = itemObject.optString("name");
				prize.prizeTitle = itemObject.optString("url");
				prize.price = itemObject.optString("price");
				prize.link = itemObject.optString("pic");
				prize.count = itemObject.optInt("count");
				result.prizes.add(prize);
			}
		}

		return result;
	}

	@Override
	public final BaseInfo getResult2() {
		return (PrizeListResponse) getResult();
	}

	public final class PrizeListResponse extends BaseInfo {
		public ArrayList<PrizeEntity> prizes = new ArrayList<PrizeEntity>();
	}
}
