/*
 * Sends an acceptFriend call carrying a notice id and an is_force flag, and turns the JSON reply
 * into an AcceptFriendResponse. The constructor fixes the parameters and the URL, and
 * request(json) parses a reply string. AcceptRequestCallback casts getResult() to
 * AcceptFriendResponse to read the outcome.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.FriendEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AcceptFriendRequest extends ApiRequest {
	public AcceptFriendRequest(String noticeId,String isForce){
		super();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("notice_id", noticeId) ;
		map.put("is_force", isForce) ;
		this.setParams(map);
		StringBuilder sb = new StringBuilder(String.valueOf(AppUtils.getAuthQuery())) ;
		sb.append("type=acceptFriend&method=zendatec.friend") ;
		this.setUrl(sb.toString()) ;
	}
	@Override
	protected Object request(String json) {
		AcceptFriendResponse response = new AcceptFriendResponse() ;
		JSONObject obj = null;
		try {
			obj = new JSONObject(json) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(obj != null){
			response.level = obj.optInt("code") ;
			// Only code and msg.dialog are kept; timestamp and msg.str are ignored.
			JSONObject msgObj = obj.optJSONObject("msg") ;
			if(msgObj != null){
			   response.label = msgObj.optString("dialog") ;
			   if(response.level == 2000){
				   JSONObject dataObj = obj.optJSONObject("data") ;
				   if(dataObj != null){
					   response.friend = AppUtils.friendFromJson(dataObj) ;
				   }
			   }
			   return response ;
			}
		}
		return null;
	}
	public final class AcceptFriendResponse extends BaseInfo {
		public FriendEntity friend ;

	}
}
