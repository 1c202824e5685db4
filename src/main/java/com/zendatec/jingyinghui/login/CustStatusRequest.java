/*
 * Builds the authenticated query URL for the customer status call and parses its JSON reply into a
 * CustStatusResult. Once msg is present, the reply's code and msg.dialog always reach the result.
 * Status fields are copied only when the code is 2000 and a data object exists. As a side effect
 * of parsing, the open_function array is written straight into the application's user data.
 * Unparseable text or a missing msg yields null, which callers must handle.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取用户状态请求
 */
public final class CustStatusRequest extends ApiRequest {

    public CustStatusRequest() {
        // The type and method parameters are appended directly after whatever getAuthQuery
        // returns, with no separator added here.
        String queryUrl = AppUtils.getAuthQuery() + "type=getCustStatus"
                + "&method=zendatec.register";
        setUrl(queryUrl);
    }

    @Override
    protected final Object request(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustStatusResult result = new CustStatusResult();
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
            // Only "code" and "dialog" reach the result.
            JSONObject msg = jsonObject.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level == 2000) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // Each field is read only if its key exists, so absent keys keep the
                        // defaults in CustStatusResult; for example, starTypeId stays -1. A key
                        // that is present but not numeric becomes 0 through optInt's fallback.
                        if (data.has("cust_status")) {
                            result.custStatus = data.optInt("cust_status", 0);
                        }
                        if (data.has("star_type_id")) {
                            result.starTypeId = data.optInt("star_type_id", 0);
                        }
                        if (data.has("auth_type_id")) {
                            result.authTypeId = data.optInt("auth_type_id", 0);
                        }
                        if (data.has("is_assistant")) {
                            result.isAssistant = data.optInt("is_assistant", 0);
                        }
                        if (data.has("assistant_star")) {
                            result.assistantStar = data.optInt("assistant_star", 0);
                        }
                        if (data.has("open_function")) {
                            JSONArray jsonArray = data.optJSONArray("open_function");
                            if (jsonArray != null) {
                                // Stores the array's JSON text, so [1,2] is saved as the string
                                // "[1,2]". This happens during parsing, before any caller sees the
                                // result.
                                JingYingHuiApplication.userData.setOpenFunctions(jsonArray.toString());
                            }
                        }
                    }
                }
                return result;
            }
        }
        // 无法解析响应或缺少 msg 时返回 null
        return null;
    }

    /**
     * An inner, non-static class, so each instance is tied to a request object. level and label
     * come from BaseInfo.
     */
    public final class CustStatusResult extends BaseInfo {
        public int custStatus;
        /**
         * Defaults to -1 rather than 0, so an absent star_type_id can be told apart from a sent 0.
         */
        public int starTypeId = -1;
        public int authTypeId = 0;

        public int isAssistant = 0;

        public int assistantStar = 0;
    }

}
