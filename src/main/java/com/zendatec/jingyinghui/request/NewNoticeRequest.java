/*
 * Fetches new notices, passing the caller's data text in the URL query through formatUrlArgs after
 * the auth query. Any returned data object is stored in the application-wide userData through
 * saveNotice. The BaseInfo returned carries only code and msg.dialog.
 */
package com.zendatec.jingyinghui.request;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewNoticeRequest extends BaseRequest
{
    public NewNoticeRequest(String data) {
        String url = AppUtils.formatUrlArgs("type=getNewNotice&method=zendatec.notice&data={0}", new Object[] { data });
        url = AppUtils.getAuthQuery() + url;
        setUrl(url);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (BaseInfo)this.getResult();
    }

    @Override
    protected final Object request(String response)
    {
        BaseInfo result = new BaseInfo();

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
                JSONObject data = json.optJSONObject("data");
                if (data == null)
                        return result;

                // Saved as serialized JSON text only on code 2000 with a data object present; in
                // every other case this request leaves the stored notice unchanged.
                JingYingHuiApplication.userData.saveNotice(data.toString());
                return result;
            }
        }
        return null;
    }
}
