/*
 * Shared base for requests whose reply is reduced to a BaseInfo. Subclasses set their parameters
 * and then call configure to set the auth URL and, if asked, POST. They may override request and
 * getResult2 to parse and return richer result types.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends ApiRequest
{
    public BaseInfo getResult2()
    {
        return (BaseInfo)getResult();
    }

    /**
     * Called from subclass constructors after setParams; when isPostMethod is false setMethod is
     * not called, so the inherited method stays in effect.
     */
    protected final void configure(boolean isPostMethod)
    {
        if (isPostMethod)
            setMethod("POST");
        setUrl(AppUtils.getAuthQuery());
    }

    @Override
    protected Object request(String raw)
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

        return null;
    }
}
