/*
 * Requests one customer's dynamic background picture and parses the JSON reply into a result
 * holding level, label and url. The constructor sets the cache time and the parameters before
 * calling configure. request turns each raw response into a result, and getResult2 hands that
 * result back as its own type.
 */
package com.zendatec.jingyinghui.dynamic;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicBgPicRequest extends BaseRequest {
	public final class DynamicBgPicResult extends BaseInfo {
		public String url;
	}
	
	public DynamicBgPicRequest(String cust_id) {
		// 1000*60*60*24*7 equals 604,800,000, which is seven days when counted in milliseconds.
		setCacheTime(1000 * 60 * 60 * 24 * 7);
		
		HashMap<String, String> params = new HashMap<String, String>();
        
		params.put("type", "getDynamicBgPic");
		params.put("to_cust_id", cust_id);
		params.put("method", "zendatec.friend");
        
        
        setParams(params);
        
        configure(false);
	}
	
	@Override
	protected final Object request(String response) {
		DynamicBgPicResult result = new DynamicBgPicResult();
		
		JSONObject obj = null;
        try {
			// A response that is not a JSON object leaves obj null, so the method returns null
			// instead of a result.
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
            // getJSONObject throws when data is absent or is not an object; the catch leaves url
            // null while level and label stay set.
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
        return (DynamicBgPicResult)getResult();
    }
}
