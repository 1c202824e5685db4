/*
 * Fetches customer info, with the from value appended to the URL query, and parses data.info into
 * a CustInfoResult. Besides the UserInfo built by Slide.UserInfoParser, it keeps the name and
 * school modification counts, an avatar flag and a star type id. Reading star_type_id also pushes
 * that value into the application-wide userData, so a successful call changes shared state as well
 * as returning a result.
 */
package com.zendatec.jingyinghui.request;

import com.alvotor.activity.Slide;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustInfoRequest extends ApiRequest
{
    public CustInfoRequest(String from)
    {
        // from is appended exactly as given, so it must already be valid query text.
        String url = "type=getCustInfo&method=zendatec.customer&from=" + from;
        url = AppUtils.getAuthQuery() + url;
        setUrl(url);
    }

    @Override
    protected final Object request(String raw)
    {
        CustInfoResult result = new CustInfoResult();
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
                if (result.level != 2000) {
                    return result;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject user = data.optJSONObject("info");
                    if (user != null) {

                        result.modifyNameTimes = user.optInt("modify_name_times");
                        result.modifySchoolTimes = user.optInt("modify_school_times");

                        // Only a reply containing star_type_id touches userData; without the key,
                        // starTypeId stays 0 and the stored value is left as it was.
                        if (user.has("star_type_id")) {
                            result.starTypeId = user.optInt("star_type_id");
                            JingYingHuiApplication.userData.setStarTypeId(result.starTypeId);
                        }

                        // avatarSet stays 0 when is_set_avatar is absent.
                        if (user.has("is_set_avatar"))
                            result.avatarSet = user.optInt("is_set_avatar");

                        result.info = Slide.UserInfoParser.parse(user);
                    }
                }
                // Reached on code 2000 only; info is still null here when data or data.info is
                // missing.
                return result;
            }
        }

        return null;
    }

    public final class CustInfoResult
        extends BaseInfo
    {
        public int avatarSet = 0;
        public UserInfo info;
        public int modifyNameTimes;
        public int modifySchoolTimes;
        public int starTypeId = 0;

        public CustInfoResult()
        {
        }
    }
}
