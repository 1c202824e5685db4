/*
 * Builds a deleteFriend call for one target id, carrying type and method as parameters and leaving
 * the rest to BaseRequest.configure(false).
 */
package com.zendatec.jingyinghui.friend;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

public final class DeleteFriendRequest extends BaseRequest {
	public DeleteFriendRequest(String toCustId){
		super();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("type", "deleteFriend") ;
		map.put("method", "zendatec.friend") ;
		map.put("to_cust_id", toCustId) ;
		setParams(map);
		configure(false) ;
	}
}
