/*
 * Requests the lottery summary data and parses the JSON reply into a LotteryDataEntity that holds
 * the total money, the title and the title link.
 */
package com.zendatec.jingyinghui.activity.game;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LotteryDataRequest extends BaseRequest {

	public final class LotteryDataEntity extends BaseInfo{
		public String totalMoney;
		public String titleUrl;
		public String title;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (LotteryDataEntity)this.getResult();
	}
	
	public LotteryDataRequest(){
		StringBuilder fullURL = new StringBuilder();
		fullURL.append(AppUtils.getAuthQuery()).append("type=getLotteryData").append("&method=zendatec.lottery");
		this.setUrl(fullURL.toString());
	}
	
	@Override
	protected final Object request(String json) {
		LotteryDataEntity dataEntity = new LotteryDataEntity();
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(obj != null){
			dataEntity.level = obj.optInt("code");
			JSONObject msgObj = obj.optJSONObject("msg");
			if(msgObj != null){
				dataEntity.label = msgObj.optString("dialog");
				// The data fields are read only for level 2000; for any other level they stay
				// null.
				if(dataEntity.level == 2000){
					JSONObject dataObj = obj.optJSONObject("data");
					dataEntity.totalMoney = dataObj.optString("total_money");
					dataEntity.titleUrl = dataObj.optString("title_url");
					dataEntity.title = dataObj.optString("title");
				}
				return dataEntity;
			}
		}
		return null;
	}

}
