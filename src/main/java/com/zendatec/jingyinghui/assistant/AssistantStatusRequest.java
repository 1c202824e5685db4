/*
 * Fetches the customer's assistant status and parses the reply into an AssistantStatusResponse.
 * The constructor sets the type and method parameters and an auth query URL. request() reads the
 * same code/msg/data layout as the other requests in this package.
 */
package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssistantStatusRequest extends ApiRequest {
    public AssistantStatusRequest() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("type", "getAssistantStatus");
        params.put("method", "zendatec.customer");
        this.setParams(params);
        // The URL comes straight from AppUtils.getAuthQuery(), and this ApiRequest subclass
        // defines no getResult2.
        this.setUrl(AppUtils.getAuthQuery());
    }
    
    @Override
    protected Object request(String result) {
        AssistantStatusResponse response = new AssistantStatusResponse();
        JSONObject resp = null;
        try {
            resp = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null, not a response, comes back when the body isn't JSON or has no "msg" object.
        if (resp == null) {
            return null;
        }
        response.level = resp.optInt("code");
        JSONObject msg = resp.optJSONObject("msg");
        if (msg == null) {
            return null;
        }
        response.label = msg.optString("dialog");
        if (response.level != 2000) {
            return response;
        } 
        
        // A data object without assistant_status gives 0, the same as an explicit 0.
        response.assistantStatus = resp.optJSONObject("data").optInt("assistant_status",0);
        
        return response;
    }
    
    public final class AssistantStatusResponse extends BaseInfo {
        public int assistantStatus;
	}
}
