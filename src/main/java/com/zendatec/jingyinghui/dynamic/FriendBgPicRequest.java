/*
 * Requests the background picture with type getFriendDynamicBgPic and parses the JSON reply into
 * level, label and url. Unlike the per-customer request, it sends no customer id and sets no cache
 * time. request parses each response, and getResult2 returns the result as its own type.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendBgPicRequest extends BaseRequest {
	public final class FriendBgPicResult extends BaseInfo {
		public String url;
	}
	
	public FriendBgPicRequest() {
		
		HashMap<String, String> params = new HashMap<String, String>();
        
		params.put("type", "getFriendDynamicBgPic");
		params.put("method", "zendatec.friend");
        
        
        setParams(params);
        
        configure(false);
	}
	
	@Override
	protected final Object request(String response) {
		FriendBgPicResult result = new FriendBgPicResult();
		
		JSONObject obj = null;
        try {
			// Text that is not JSON, or a reply without a msg object, makes request return null.
			obj = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        if (obj == null)
            return null;
        
        result.level = obj.optInt("code");
        long timestamp = obj.optLong("timestamp");
        
        JSONObject msg = obj.optJSONObject("msg");
        if (msg == null)
            return null;
        String str = msg.optString("str");
        
        result.label = msg.optString("dialog");
        
        JSONObject data = null;
        try {
            // A missing data object only leaves url null; level and label are already set.
            data = obj.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data != null) {
            result.url = data.optString("url");
        }
        
        return result;
	}
	
	@Override
    public final BaseInfo getResult2() {
        return (FriendBgPicResult)getResult();
    }
}
