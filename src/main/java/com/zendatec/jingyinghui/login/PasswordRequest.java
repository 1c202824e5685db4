package com.zendatec.jingyinghui.login;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Builds BaseRequest parameters for checking the current password or changing it.
 */
public final class PasswordRequest extends BaseRequest
{
    public PasswordRequest(String s)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        // The type and method go in as parameters here, while the ApiRequest classes put them in
        // the URL.
        hashmap.put("type", "verifyPassword");
        hashmap.put("method", "zendatec.login");
        hashmap.put("password", s);
        setParams(hashmap);
        configure(false);
    }

    /**
     * The new password and its confirmation go in as separate fields.
     */
    public PasswordRequest(String s, String s1)
    {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("type", "modifyPassword");
        hashmap.put("method", "zendatec.login");
        hashmap.put("new_password", s);
        hashmap.put("confirm_password", s1);
        setParams(hashmap);
        configure(false);
    }
}
