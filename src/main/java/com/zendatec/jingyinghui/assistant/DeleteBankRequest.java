package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Builds a "delBank" call on "zendatec.customer" for one bound bank id, with configure(false).
 */
public final class DeleteBankRequest extends BaseRequest
{
    public DeleteBankRequest(int paramInt)
    {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("type", "delBank");
        localHashMap.put("method", "zendatec.customer");
        // The int id is sent as its decimal text, so 42 becomes "42".
        localHashMap.put("bind_bank_id", new StringBuilder(String.valueOf(paramInt)).toString());
        setParams(localHashMap);
        configure(false);
    }
}
