/*
 * Builds a POST request that submits a report with its content, type, module and target ids, and
 * turns the server's JSON reply into a BaseInfo. The constructor fixes the parameters, method and
 * URL. request then receives the raw response text and returns a BaseInfo whose level is the
 * reply's code and whose label is msg.dialog, or null when the reply cannot be parsed or has no
 * msg object.
 */
package com.zendatec.jingyinghui.api;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.common.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpamReportRequest extends ApiRequest
{

	/**
	* 举报请求
	 */
	public SpamReportRequest(String json, String spamType, String moduleId, String targetId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", json);
		params.put("spam_type", spamType);
		params.put("module_id", moduleId);
		params.put("target_id", targetId);
		setParams(params);
		setMethod("POST");
        setUrl(AppUtils.getAuthQuery() + "type=setSpam&method=zendatec.help");
	}
	
    @Override
    protected final Object request(final String result) {
        BaseInfo info = new BaseInfo();
        boolean b = false;
        
        
                    JSONObject json = null;

                    try
                    {
                            // A reply that is not a JSON object only prints its stack trace, so
                            // json stays null and the method returns null.
                            json = new JSONObject(result);
                    }
                    catch (JSONException e)
                    {
                            e.printStackTrace();
                    }

                    if(json != null)
                    {
                            // optInt gives 0 when code is missing. A reply
                            // {"code":200,"msg":{"dialog":"ok"}} yields level 200 and label "ok",
                            // while a reply without msg yields null whatever its code.
                            int code = json.optInt("code");
                            long timestamp = json.optLong("timestamp");
                            JSONObject jObjMsg = json.optJSONObject("msg");
                            
                            if(jObjMsg != null)
                            {
                            	String dialogStr = jObjMsg.optString("dialog");
                            	
                            	b = true;
                            	info.level = code;
                            	info.label = dialogStr;
                            }
                    }
            
        
    
    return b ? info : null;
}
	
}
