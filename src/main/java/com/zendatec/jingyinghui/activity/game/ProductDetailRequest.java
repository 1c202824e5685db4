/*
 * Fetches one lottery product's details and parses them into the LottoEntity of a
 * ProductDetailResponse. With no product id, the constructor asks for the brand product instead;
 * request then reads code, msg.dialog and, for code 2000, the data object field by field.
 */
package com.zendatec.jingyinghui.activity.game;

import android.text.TextUtils;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailRequest extends BaseRequest {

	public ProductDetailRequest(String productId) {
		String url = "";
		// TextUtils.isEmpty treats null and "" alike, and both choose the getBrandproduct query
		// with no product_id.
		if (TextUtils.isEmpty(productId)) {
			url = "type=getBrandproduct&method=zendatec.lottery";
		} else {
			url = "type=getproduct&method=zendatec.lottery&product_id=" + productId;
		}
		setUrl(AppUtils.getAuthQuery() + url);
	}

	@Override
	protected final Object request(String response) {
		ProductDetailResponse result = new ProductDetailResponse();

		JSONObject mJsonObj = null;
		try {
			mJsonObj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Text that cannot be parsed, or a reply with no msg object, yields null instead of a
		// response.
		if (mJsonObj == null)
			return null;

		result.level = mJsonObj.optInt("code");
		JSONObject msg = mJsonObj.optJSONObject("msg");
		if (msg == null)
			return null;

		result.label = msg.optString("dialog");
		// Any code other than 2000 returns a response with only code and dialog set and lotto left
		// at its defaults.
		if (result.level == 2000) {
			JSONObject data = mJsonObj.optJSONObject("data");
			result.lotto.productId = data.optInt("product_id");
			// Fields read behind has() keep whatever default LottoEntity gives them when the key
			// is absent; the other fields are always written and get 0 or an empty string from
			// optInt and optString when missing.
			if (data.has("join_status")) {
				result.lotto.status = data.optInt("join_status");
			}
			result.lotto.productIntroduce = data.optString("product_introduce");
			result.lotto.name = data.optString("name");
			result.lotto.company = data.optString("company");
			result.lotto.companyIntroduce = data.optString("company_introduce");
			result.lotto.companyLogo = data.optString("company_logo");
			result.lotto.pic = data.optString("pic");
			result.lotto.productId = data.optInt("product_id");
			result.lotto.rule = data.optString("rule");
			result.lotto.url = data.optString("url");
			result.lotto.sendCount = data.optInt("send_count");
			if (data.has("join_count")) {
				result.lotto.joinCount = data.optInt("join_count");
			}
			if (data.has("left_second")) {
				result.lotto.countdown = data.optString("left_second");
			}
			result.lotto.receiveType = data.optString("receive_type");
			result.lotto.price = data.optString("price");
			if (data.has("expire_date")) {
				result.lotto.expireDate = data.optString("expire_date");
			}
			if (data.has("product_count")) {
				result.lotto.productCount = data.optInt("product_count");
			}
			if (data.has("orders_id")) {
				result.lotto.rewardId = data.optInt("orders_id");
			}
			if (data.has("product_url")) {
				result.lotto.productUrl = data.optString("product_url");
			}
		}

		return result;
	}

	@Override
	public final BaseInfo getResult2() {
		return (ProductDetailResponse) getResult();
	}

	public final class ProductDetailResponse extends BaseInfo {
		public LottoEntity lotto = new LottoEntity();
	}
}
