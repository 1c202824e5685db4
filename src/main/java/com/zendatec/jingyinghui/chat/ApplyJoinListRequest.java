/*
 * Builds the getChatApplyList query for one chat_id and turns its answer into an
 * ApplyJoinListResult. Each object in data becomes one SyncInfo in custs. The answer's code goes
 * into level, and its msg.dialog into label.
 */
package com.zendatec.jingyinghui.chat;

import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.SyncInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the pending requests to join one group chat.
 */
public final class ApplyJoinListRequest extends BaseRequest
{
    public ApplyJoinListRequest(int chatId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getChatApplyList");
        params.put("method", "zendatec.chat");
        params.put("chat_id", String.valueOf(chatId));
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String raw)
    {
        ApplyJoinListResult result = new ApplyJoinListResult();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            // Unparseable JSON gives a null result instead of one with level 0.
            return null;
        }
        result.level = json.optInt("code");
        JSONObject msg = json.optJSONObject("msg");
        if (msg != null) {
            result.label = msg.optString("dialog");
        }
        // On 2000, custs is never null: it is empty when data is missing or holds no objects. On
        // other codes, custs stays null.
        if (result.level == 2000) {
            result.custs = new ArrayList<SyncInfo>();
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so custs can be shorter than
                    // data.
                    if (item == null) {
                        continue;
                    }
                    // The list screen reads an application from these SyncInfo fields: syncSize
                    // the applicant's id, token the name, deviceId the remark, model the time in
                    // Unix seconds.
                    SyncInfo apply = new SyncInfo();
                    // optLong gives 0 when cust_id is absent or not numeric, so such an applicant
                    // ends up with id 0.
                    apply.syncSize = item.optLong("cust_id");
                    apply.token = item.optString("cust_name");
                    apply.deviceId = item.optString("content");
                    // The seconds are kept as a decimal string; a missing creation_date becomes
                    // "0".
                    apply.model = String.valueOf(item.optLong("creation_date"));
                    result.custs.add(apply);
                }
            }
        }
        return result;
    }

    public static final class ApplyJoinListResult extends BaseInfo
    {
        public ArrayList<SyncInfo> custs;
    }
}
