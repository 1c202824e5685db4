/*
 * Describes a cash withdrawal call: the constructor puts the bound bank id, amount and password
 * into the parameter map, and request turns the JSON reply into a result holding its code and
 * dialog text.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyGetCashTask extends BaseRequest {

	public ApplyGetCashTask(String applyFee,String password, int bankId){
		super();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "applyGetCash");
    	params.put("method", "zendatec.customer");
    	// The bank id goes out as decimal text, so 12 becomes "12"; the amount is sent exactly as
    	// given.
    	params.put("bind_bank_id", String.valueOf(bankId));
    	params.put("amount", applyFee);
    	params.put("password", password);
    	setParams(params);
    	configure(true);
	}
	@Override
	protected final Object request(final String data) {
		ApplyGetCashResult result = new ApplyGetCashResult();
    	JSONObject json = null;
    	try {
            json = new JSONObject(data);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // Null comes back when the text is not JSON or lacks a msg object; a missing code reads as
        // 0.
        if (json != null) {
        	result.level = json.optInt("code");
        	JSONObject msg = json.optJSONObject("msg");
        	if (null != msg) {
        		result.label = msg.optString("dialog");
        		if (result.level == 2000) {

        		} else {

        		}
        		return result;
        	}
        }
        return null;
	}

    public final class ApplyGetCashResult extends BaseInfo {

    }
    @Override
	public final BaseInfo getResult2() { return (ApplyGetCashResult)this.getResult(); }

}
