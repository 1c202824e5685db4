/*
 * Fetches a short profile for one customer and parses it, through the static parseSimpleInfo, into
 * a CustSimpleInfoResult holding a UserInfo and a list of file strings. Here request() is public
 * rather than protected. The result is a static nested class, so it can be created without an
 * enclosing request.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.activity.Slide;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustSimpleInfoRequest extends BaseRequest {

    public CustSimpleInfoRequest(String showCustId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getCustSimpleInfo");
        params.put("method", "zendatec.customer");
        params.put("show_cust_id", showCustId);
        setParams(params);
        configure(false);
    }

    @Override
    public final Object request(String raw)
    {
        return parseSimpleInfo(raw);
    }

    public static final class CustSimpleInfoResult extends BaseInfo {
        public ArrayList<String> files = new ArrayList<String>();
        public UserInfo info;
    }

    @Override
    public final BaseInfo getResult2() {
        return (CustSimpleInfoResult)getResult();
    }

    /**
     * Returns null for text that is not JSON or lacks msg. For any code other than 2000 it returns
     * a result holding only level and label. Otherwise it fills info and files from data.info.
     */
    private static CustSimpleInfoResult parseSimpleInfo(String response) {
        CustSimpleInfoResult out = new CustSimpleInfoResult();
        JSONObject json = null;
        try{
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(json == null) {
            return null;
        }

        out.level = json.optInt("code");
        JSONObject msg = json.optJSONObject("msg");
        if(msg == null) {
            return null;
        }
        out.label = msg.optString("dialog");

        if(out.level != 2000) {
            return out;
        }

        JSONObject data = json.optJSONObject("data");
        if(data == null) {
            return out;
        }
        JSONObject info = data.optJSONObject("info");
        if(info != null) {
            out.info = Slide.UserInfoParser.parse(info);
        }

        // files is read from info, not data, so the list stays empty when info is missing; each
        // entry passes through optString, so a number 5 becomes "5".
        JSONArray files = info != null ? info.optJSONArray("file") : null;
        if(files != null) {
            for(int i = 0, max = files.length(); i < max; ++i) {
                out.files.add(files.optString(i));
            }
        }

        return out;

    }
}
