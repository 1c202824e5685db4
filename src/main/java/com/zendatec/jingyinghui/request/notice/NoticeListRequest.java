/*
 * Loads one page of notices for a module and turns each element of the reply's data array into a
 * ReplyEntity appended to notices. Page and module id are sent as decimal strings, and new_count
 * is sent as given. getResult2 returns the same result typed as BaseInfo. Parsing gives null for a
 * body that is not JSON or a missing msg object; a code other than 2000 returns the result with an
 * empty notices list.
 */
package com.zendatec.jingyinghui.request.notice;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ReplyEntity;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeListRequest extends BaseRequest {

	@Override
	public final BaseInfo getResult2() {
		return (NoticeListResult) getResult();
	}

	public NoticeListRequest(int bussId, int page, String newCount) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "getNoticeList");
		params.put("method", "zendatec.notice");
		params.put("page", page + "");
		params.put("new_count", newCount);
		params.put("module_id", bussId + "");

		setParams(params);

		configure(false);
	}

	@Override
	protected final Object request(String json) {
		NoticeListResult ret = null;

		NoticeListResult gnir = new NoticeListResult();

		JSONObject content = null;
		try {
			content = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (content != null) {
			gnir.level = content.optInt("code");

			JSONObject msg = content.optJSONObject("msg");
			if (msg != null) {
				gnir.label = msg.optString("dialog");
			} else {
				return null;
			}

			if (gnir.level != 2000) {
				return gnir;
			}

			JSONArray jsonDatas = content.optJSONArray("data");
			if (jsonDatas != null) {
				for (int i = 0, size = jsonDatas.length(); i < size; i++) {
					// optJSONObject gives null for an element that is not an object, so each entry
					// of data is expected to be an object.
					JSONObject jsonData = jsonDatas.optJSONObject(i);

					ReplyEntity re = new ReplyEntity();
					re.custId = jsonData.optString("cust_id");
					re.custName = jsonData.optString("cust_name");
					re.content = jsonData.optString("reply_content");
					re.targetId = jsonData.optString("target_id");

					re.typeId = jsonData.optInt("type_id");

					re.showDate = jsonData.optString("show_date");
					// optInt truncates a fractional number to an int and gives 0 when the key is
					// missing.
					re.recordTime = jsonData.optInt("record_time");

					gnir.notices.add(re);
				}
			}

			ret = gnir;
		}

		return ret;
	}

	public final class NoticeListResult extends BaseInfo {

		/**
		 * Starts empty so callers can iterate without a null check even when no data array came
		 * back.
		 */
		public ArrayList<ReplyEntity> notices = new ArrayList<ReplyEntity>(); // 留言

	}

}
