/*
 * Sends a phone number and its verification code and parses the JSON reply. On code 2000 with
 * data.user present, it saves the returned mobile phone to preferences, saves the account id,
 * display id and token through the application instance, and runs the user parser. Unparseable
 * text or a missing msg returns null.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.activity.Slide.UserInfoParser;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证手机
 */
public final class VerifyPhoneRequest extends ApiRequest {

    public VerifyPhoneRequest(String phone, String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile_phone", phone);  //手机号
        params.put("phone_validate_code", code); //验证码

        setParams(params);
        String queryUrl = AppUtils.getApiUrl() + "type=verifyMobilePhone"
                + "&method=zendatec.login";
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
        // The result is created before the checks, but it is returned only when msg is present.
        VerifyPhoneResult result = new VerifyPhoneResult();
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
            JSONObject msg = jsonObject.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level == 2000) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONObject user = data.optJSONObject("user");
                        if (user != null) {
                            // 在本地保存会籍信息
                            String phone = user.optString("mobile_phone");
                            // The phone stored is the one the server returns, not the one sent. An
                            // absent key stores an empty string through optString.
                            JingYingHuiApplication.appPrefs.setMobilePhone(phone);

                            JingYingHuiApplication.getInstance()
                                    .saveAccount(
                                            user.optString("cust_id"),
                                            user.optString("display_id"),
                                            user.optString("token")
                                    );

                            UserInfoParser
                                    .parse(user);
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
     * Has no fields of its own, so callers read only level and label from BaseInfo.
     */
    public final class VerifyPhoneResult extends BaseInfo {

    }

}
