/*
 * Sends an addFriendDirect call for one target customer id and parses the JSON reply into an
 * AddFriendDirectResponse, in the same way AcceptFriendRequest handles its reply.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.FriendEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddFriendDirectRequest extends ApiRequest {
	public AddFriendDirectRequest(String toCustId){
		super();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("to_cust_id", toCustId) ;
		this.setParams(map);
		StringBuilder sb = new StringBuilder(String.valueOf(AppUtils.getAuthQuery())) ;
		sb.append("method=zendatec.friend&type=addFriendDirect") ;
		this.setUrl(sb.toString()) ;
	}
	@Override
	protected Object request(String json) {
		AddFriendDirectResponse response = new AddFriendDirectResponse() ;
		JSONObject obj = null;
		try {
			obj = new JSONObject(json) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(obj != null){
			response.level = obj.optInt("code") ;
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
	public final class AddFriendDirectResponse extends BaseInfo {
		public FriendEntity friend ;

	}
}
