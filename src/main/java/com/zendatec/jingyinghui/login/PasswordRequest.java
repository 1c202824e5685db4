/*
 * Request wrapper with two uses picked by constructor: one checks a password, the other changes it
 * from a new and a confirmed password. Both put type and method into the parameters, not the URL,
 * then call configure(false).
 */
package com.zendatec.jingyinghui.login;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

public final class PasswordRequest extends BaseRequest
{
    public PasswordRequest(String password)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "verifyPassword");
        params.put("method", "zendatec.login");
        params.put("password", password);
        setParams(params);
        configure(false);
    }

    public PasswordRequest(String newPassword, String confirmPassword)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "modifyPassword");
        params.put("method", "zendatec.login");
        params.put("new_password", newPassword);
        params.put("confirm_password", confirmPassword);
        setParams(params);
        configure(false);
    }
}
