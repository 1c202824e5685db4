/*
 * Sends the setScore call to the task method with an order number, the customer being rated, a
 * score and its text. The reply is parsed into a result that holds only the code and the dialog
 * text. A reply that is not JSON or has no msg object gives null.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetScoreRequest extends BaseRequest {
    public SetScoreRequest(String ordersNo, String toCustId, String score, String scoreContent) {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setScore");
		params.put("method", "zendatec.task");
		params.put("orders_no", ordersNo);
		params.put("to_cust_id", toCustId);
		// The score is sent as the caller's text, unchanged, so the caller is responsible for its
		// format.
		params.put("score", score);
		params.put("score_content", scoreContent);
     	setParams(params);
        configure(true);
    }
    
    @Override
    protected final Object request(String resp) {
        SetScoreResult baseInfo = new SetScoreResult();
        JSONObject jb = null;
		try {
		  jb = new JSONObject(resp);
		} catch (JSONException e) {
		  e.printStackTrace();
		}
		if (jb != null) {
            // optInt gives 0 for a missing code, so such replies are never taken as 2000.
            baseInfo.level = jb.optInt("code");
            JSONObject msgObj = jb.optJSONObject("msg");
            if (msgObj != null) {
                baseInfo.label = msgObj.optString("dialog");
                if (baseInfo.level != 2000) {
                    return baseInfo;
                }
                    
                return baseInfo;
            }
        }
        return null;
    }
    
	@Override
	public final BaseInfo getResult2() {
		return (SetScoreResult)getResult();
	}
	
	public final class SetScoreResult extends BaseInfo {
    }
}
