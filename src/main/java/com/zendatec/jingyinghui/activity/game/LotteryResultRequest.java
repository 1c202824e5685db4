/*
 * Requests the result of the lottery draw and parses the reply into a LotteryResultEntity, whose
 * GameEntity receives the prize fields and whose shareType defaults to 0.
 */
package com.zendatec.jingyinghui.activity.game;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LotteryResultRequest extends BaseRequest {

	public final class LotteryResultEntity extends BaseInfo{
		/**
		 * Created with the entity, so callers can read game fields without a null check even when
		 * level is not 2000.
		 */
		public GameEntity game = new GameEntity();
		public int shareType = 0;
	}
	
	@Override
	public final BaseInfo getResult2() {
		return (LotteryResultEntity)this.getResult();
	}
	
	public LotteryResultRequest(){
		// Ten seconds, given in milliseconds.
		this.setTimeout(10*1000);
		StringBuilder fullURL = new StringBuilder();
		fullURL.append(AppUtils.getAuthQuery()).append("type=getLotteryResult").append("&method=zendatec.lottery");
		this.setUrl(fullURL.toString());
	}
	
	@Override
	protected final Object request(String json) {
		LotteryResultEntity dataEntity = new LotteryResultEntity();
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
				if(dataEntity.level == 2000){
					JSONObject dataObj = obj.optJSONObject("data");
					dataEntity.game.prizeId = dataObj.optInt("i0");
					dataEntity.game.prizeCount = dataObj.optInt("i1");
					dataEntity.game.prizeLevel = dataObj.optInt("i2");
					dataEntity.game.rewardName = dataObj.optString("name");
					// resultCode, shareUrl and shareType are overwritten only when their keys
					// exist, so absent keys keep the existing defaults instead of optInt's 0 or
					// optString's empty string.
					if(dataObj.has("orders_id"))
						dataEntity.game.resultCode = dataObj.optInt("orders_id");
					if(dataObj.has("product_url"))
						dataEntity.game.shareUrl = dataObj.optString("product_url");
					dataEntity.game.prizeTitle = dataObj.optString("title");
					dataEntity.game.prizeDesc = dataObj.optString("title_url");
					if(dataObj.has("share_type"))
						dataEntity.shareType = dataObj.optInt("share_type");
				}
				return dataEntity;
			}
		}
		return null;
	}

}
