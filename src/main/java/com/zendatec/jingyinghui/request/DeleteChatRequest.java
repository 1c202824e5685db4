/*
 * Deletes one chat by placing its id in the URL query through AppUtils.formatUrlArgs, after the
 * auth query. The reply is reduced to a BaseInfo with code and msg.dialog. No parameter map is set
 * and configure is not called, so the whole request is carried by the URL.
 */
package com.zendatec.jingyinghui.request;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteChatRequest extends BaseRequest
{
    public DeleteChatRequest(String chatId) {
        String url = AppUtils.formatUrlArgs("type=deleteChat&method=zendatec.chat&chat_id={0}", new Object[] { chatId });
        url = AppUtils.getAuthQuery() + url;
        setUrl(url);
    }

    @Override
    public final BaseInfo getResult2()
    {
        return (BaseInfo)getResult();
    }

    @Override
    protected final Object request(String raw)
    {
        BaseInfo result = new BaseInfo();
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
                return result;
            }
        }

        // null means the reply was not JSON or lacked msg; otherwise a result is returned whatever
        // the code.
        return null;
    }
}
