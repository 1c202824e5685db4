/*
 * Sends an addFriend call with a target id and message content, always with is_auth "0", and reads
 * back only the reply's code and dialog text as a plain BaseInfo.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddFriendRequest extends ApiRequest {
	public AddFriendRequest(String toCustId,String content){
		super();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("to_cust_id", toCustId) ;
		map.put("is_auth", 0+"") ;
		map.put("content", content) ;
		this.setParams(map);
		StringBuilder sb = new StringBuilder(String.valueOf(AppUtils.getAuthQuery())) ;
		sb.append("type=addFriend&method=zendatec.friend") ;
		this.setUrl(sb.toString()) ;
	}
	@Override
	protected Object request(String json) {
		BaseInfo response = new BaseInfo() ;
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
			   return response ;
			}
		}
		return null;
	}

}
