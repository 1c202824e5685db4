package com.zendatec.jingyinghui.assistant;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a "submitComplete" call on the "zendatec.task" method for one order number, posted to the
 * authenticated query URL.
 */
public final class SubmitOrderCompleteRequest extends ApiRequest
{
    public SubmitOrderCompleteRequest(String orderNo)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "submitComplete");
        params.put("method", "zendatec.task");
        params.put("orders_no", orderNo);
        setParams(params);
        setUrl(AppUtils.getAuthQuery());
    }
    
    /**
     * Parses the reply into a BaseInfo. It returns null on malformed JSON, and also when the "msg"
     * object is missing.
     */
    @Override
    protected final Object request(String body)
    {
        BaseInfo info = new BaseInfo();
        JSONObject json;
        try
        {
            json = new JSONObject(body);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            json = null;
        }
        // The "code" value goes into level and the "msg.dialog" text goes into label.
        if (json != null)
        {
            info.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null)
            {
                info.label = msg.optString("dialog");
                return info;
            }
        }
        return null;
    }
}
