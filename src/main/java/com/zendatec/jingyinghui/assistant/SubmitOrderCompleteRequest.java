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
    public SubmitOrderCompleteRequest(String paramString)
    {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("type", "submitComplete");
        localHashMap.put("method", "zendatec.task");
        localHashMap.put("orders_no", paramString);
        setParams(localHashMap);
        setUrl(AppUtils.getAuthQuery());
    }
    
    /**
     * Parses the reply into a BaseInfo. It returns null on malformed JSON, and also when the "msg"
     * object is missing.
     */
    @Override
    protected final Object request(String paramString)
    {
        BaseInfo localBaseInfo = new BaseInfo();
        JSONObject localJSONObject1;
        try
        {
            localJSONObject1 = new JSONObject(paramString);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            localJSONObject1 = null;
        }
        // The "code" value goes into level and the "msg.dialog" text goes into label. The
        // timestamp and "msg.str" are read but their values are not kept.
        if (localJSONObject1 != null)
        {
            localBaseInfo.level = localJSONObject1.optInt("code");
            localJSONObject1.optLong("timestamp");
            JSONObject localJSONObject3 = localJSONObject1.optJSONObject("msg");
            if (localJSONObject3 != null)
            {
                localJSONObject3.optString("str");
                localBaseInfo.label = localJSONObject3.optString("dialog");
                return localBaseInfo;
            }
        }
        return null;
    }
}
