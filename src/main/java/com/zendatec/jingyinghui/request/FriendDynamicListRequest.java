/*
 * Loads one page of the friend dynamic list, sending only the page number, type and method. The
 * reply is parsed the same way as the per-customer list: code and msg.dialog first, then, on code
 * 2000, AppUtils.parseDynamics over the data array. getResult2 casts the stored result to
 * FriendDynamicListResult.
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

public final class FriendDynamicListRequest extends BaseRequest
{
    public FriendDynamicListRequest(int page) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getFriendDynamicList");
        params.put("method", "zendatec.friend");
        // page is sent as decimal text with no range check in this class.
        params.put("page", String.valueOf(page));
        setParams(params);

        this.configure(false);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (FriendDynamicListResult)this.getResult();
    }

    @Override
    protected final Object request(String response)
    {
        FriendDynamicListResult result = new FriendDynamicListResult();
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
                // dynamics stays null when data is missing or not an array, as opposed to an empty
                // list for an empty array.
                if (data != null)
                    result.dynamics = AppUtils.parseDynamics(data);
                return result;
            }
        }

        return null;
    }

    public final class FriendDynamicListResult
        extends BaseInfo
    {
        public ArrayList<DynamicFeed> dynamics;

        public FriendDynamicListResult()
        {
        }
    }
}
