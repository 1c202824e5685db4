/*
 * Loads one page of a given customer's dynamic feed and returns its entries as DynamicFeed
 * objects. configure(false) sets the auth URL without switching to POST. request() reads code and
 * msg.dialog, and on code 2000 hands the data array to AppUtils.parseDynamics. getResult2 casts
 * the stored result to CustDynamicListResult.
 */
package com.zendatec.jingyinghui.request;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.dynamic.DynamicFeed;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustDynamicListRequest extends BaseRequest
{
    public CustDynamicListRequest(int page, String showCustId) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getCustDynamicList");
        params.put("method", "zendatec.friend");
        // page is sent as decimal text and its range is not checked here.
        params.put("page", String.valueOf(page));
        params.put("show_cust_id", showCustId);
        setParams(params);

        this.configure(false);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (CustDynamicListResult)this.getResult();
    }

    @Override
    protected final Object request(String response)
    {
        CustDynamicListResult result = new CustDynamicListResult();
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level != 2000)
                {
                    return result;
                }
                JSONArray data = json.optJSONArray("data");
                // dynamics stays null when data is missing or not an array, so callers must tell
                // that case apart from an empty list.
                if (data != null)
                    result.dynamics = AppUtils.parseDynamics(data);
                return result;
            }
        }

        return null;
    }

    public final class CustDynamicListResult
        extends BaseInfo
    {
        public ArrayList<DynamicFeed> dynamics;

        public CustDynamicListResult()
        {
        }
    }
}
