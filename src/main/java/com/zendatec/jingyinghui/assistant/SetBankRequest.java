/*
 * Sends the setBank call to the customer method with the account holder, identity, bank id and
 * name, card number, a remember flag and a bound bank id. On code 2000 it reads the bound bank id
 * and main bank name from data. Replies that are not 2000, and 2000 replies without data, keep
 * only the code and dialog text. Replies that are not JSON or have no msg object yield null.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetBankRequest extends BaseRequest {
    public SetBankRequest(String bankUserName, String bankIdentity, String bankId, String bankName,
                          String bankNo, int isRemember, int bindBankId) {
        HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "setBank");
		params.put("method", "zendatec.customer");
		params.put("bank_username", bankUserName);
		params.put("bank_identity", bankIdentity);
		params.put("bank_id", bankId);
		params.put("bank_name", bankName);
		params.put("bank_no", bankNo);
		// Ints are sent as decimal strings, so an isRemember of 1 becomes "1".
		params.put("is_remember", ""+isRemember);
		params.put("bind_bank_id", ""+bindBankId);
     	setParams(params);
        configure(true);
    }
    
    @Override
    protected final Object request(String resp) {
        SetBankResult baseInfo = new SetBankResult();
        JSONObject jb = null;
		try {
		  jb = new JSONObject(resp);
		} catch (JSONException e) {
		  e.printStackTrace();
		}
		if (jb != null) {
            baseInfo.level = jb.optInt("code");
            JSONObject msgObj = jb.optJSONObject("msg");
            if (msgObj != null) {
                baseInfo.label = msgObj.optString("dialog");
                if (baseInfo.level != 2000) {
                    return baseInfo;
                }
                
                JSONObject data = jb.optJSONObject("data");
                // Unlike SetOrderRequest, a missing data object still returns the result, with
                // bindBankId left at 0 and bankMainName left null.
                if (data == null)
                	return baseInfo;
                
                baseInfo.bindBankId = data.optInt("bind_bank_id");
                // optString gives an empty string when the key is absent.
                baseInfo.bankMainName = data.optString("bank_main_name");
                return baseInfo;
            }
        }
        return null;
    }
    
	@Override
	public final BaseInfo getResult2() {
		return (SetBankResult)getResult();
	}
	
	public final class SetBankResult extends BaseInfo {
    	public int bindBankId;
    	public String bankMainName;
    }
}
