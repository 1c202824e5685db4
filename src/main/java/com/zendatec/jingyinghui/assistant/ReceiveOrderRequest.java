/*
 * Builds the receiveOrder call to the assistant method with an order number and the sender's
 * customer id, chat id and chat type. The reply is parsed into a result that carries only the code
 * and the dialog text. The parser returns null when the body is not JSON or has no msg object.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiveOrderRequest extends BaseRequest {
    public ReceiveOrderRequest(String orderNo, String custId, String chatId, String chatType) {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "receiveOrder");
		params.put("method", "zendatec.assistant");
		params.put("order_no", orderNo);
		params.put("from_cust_id", custId);
		params.put("from_chat_id", chatId);
		// Appending "" turns a null chat type into the text "null" rather than a null value.
		params.put("from_chat_type", chatType+"");
     	setParams(params);
        // Passes false, while the other requests in this package pass true.
        configure(false);
    }
    
    @Override
    protected final Object request(String resp) {
        ReceiveOrderResult baseInfo = new ReceiveOrderResult();
        JSONObject jb = null;
		try {
		  jb = new JSONObject(resp);
		} catch (JSONException e) {
		  e.printStackTrace();
		}
		if (jb != null) {
            // optInt gives 0 when code is absent, so such replies never read as 2000.
            baseInfo.level = jb.optInt("code");
            JSONObject msgObj = jb.optJSONObject("msg");
            if (msgObj != null) {
                baseInfo.label = msgObj.optString("dialog");
                // Both branches return the same object, so callers judge success by its level.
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
		return (ReceiveOrderResult)getResult();
	}
	
	public final class ReceiveOrderResult extends BaseInfo {
    }
}
