package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.HashMap;

/**
 * Builds a "delBank" call on "zendatec.customer" for one bound bank id, with configure(false).
 */
public final class DeleteBankRequest extends BaseRequest
{
    public DeleteBankRequest(int bankId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "delBank");
        params.put("method", "zendatec.customer");
        // The int id is sent as its decimal text, so 42 becomes "42".
        params.put("bind_bank_id", new StringBuilder(String.valueOf(bankId)).toString());
        setParams(params);
        configure(false);
    }
}
