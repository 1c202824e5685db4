/*
 * Reports a view of one ad. It sends ad_id as a parameter, with method and type appended after the
 * auth query in the URL. The reply is reduced to a BaseInfo holding code and msg.dialog whatever
 * the code value is, and data is never read.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdViewRequest extends ApiRequest
{
    public AdViewRequest(String adId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ad_id", adId);
        setParams(params);
        String url = AppUtils.getAuthQuery() + "method=zendatec.ad&type=view";
        setUrl(url);
    }

    @Override
    protected final Object request(String raw)
    {
        BaseInfo result = new BaseInfo();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                return result;
            }
        }

        // Reached only when the reply text is not valid JSON or has no msg object.
        return null;
    }
}
