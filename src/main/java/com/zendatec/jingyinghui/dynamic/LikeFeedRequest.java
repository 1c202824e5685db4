package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Likes one feed; the result is the common envelope only.
 */
public final class LikeFeedRequest extends BaseRequest {
	/**
	 * feedId is sent as decimal text under info_id, so 42 goes out as "42".
	 */
	public LikeFeedRequest(int feedId) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("type", "likeFeedByDynamic");
		params.put("method", "zendatec.dynamic");
		params.put("info_id", String.valueOf(feedId));

		setParams(params);

		configure(false);
	}

	/**
	 * Delegates to the inherited getResult2, since this class parses no fields of its own.
	 */
	public final BaseInfo getBaseInfo() {
		return getResult2();
	}
}
