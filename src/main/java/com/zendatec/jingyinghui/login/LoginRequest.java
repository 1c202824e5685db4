/*
 * Builds a login request carrying user name, password and an is_first_login flag, and parses the
 * JSON reply into a LoginResult. On code 2000 with data.user present, parsing also saves the
 * account id, display id and token through the application instance and fills userInfo from the
 * user object. Unparseable text or a missing msg returns null. Any other reply returns a result
 * whose level and label come from code and msg.dialog.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.activity.Slide.UserInfoParser;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：登录请求
 */
public final class LoginRequest extends ApiRequest {

    public LoginRequest(String username, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_name", username);   //手机号或邮箱
        params.put("password", password);

        // Sent as the string "1".
        params.put("is_first_login", String.valueOf(1));

        setParams(params);
        String queryUrl = AppUtils.getApiUrl() + "type=login&method=zendatec.login";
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
        LoginResult result = new LoginResult();
        if (jsonObject != null) {
            result.level = jsonObject.optInt("code");
            JSONObject msg = jsonObject.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                // Other codes still return a result, with userInfo left null, so callers should
                // check level before reading userInfo.
                if (result.level == 2000) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONObject user = data.optJSONObject("user");
                        if (user != null) {
                            // Saving happens inside parsing, before the caller sees the result. A
                            // successful reply therefore updates the stored account even if the
                            // caller ignores the result.
                            JingYingHuiApplication.getInstance()
                                    .saveAccount(
                                            user.optString("cust_id"),
                                            user.optString("display_id"),
                                            user.optString("token")
                                    );
                            result.userInfo = UserInfoParser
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

    public final class LoginResult extends BaseInfo {
        public UserInfo userInfo;
    }

}
