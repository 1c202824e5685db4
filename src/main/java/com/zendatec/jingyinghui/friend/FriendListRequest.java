/*
 * Requests the friend list from the server incrementally and parses the JSON reply. The
 * constructor sets the type, method and last_update_id parameters. request turns the body into a
 * FriendListResponse holding the new update id, the changed friends and the deleted ids.
 * getResult2 returns that result cast to the response type.
 */
package com.zendatec.jingyinghui.friend;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendListRequest extends BaseRequest
{
    public final class FriendListResponse extends BaseInfo
    {
        public long lastUpdateId;
        public ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
        public ArrayList<Long> deletedIds = new ArrayList<Long>();
    }

    public FriendListRequest(long lastUpdateId)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getFriendList");
        params.put("method", "zendatec.friend");
        params.put("last_update_id", String.valueOf(lastUpdateId));

        setParams(params);
        configure(false);
    }

    @Override
    public final BaseInfo getResult2() {
        return (FriendListResponse)getResult();
    }

    @Override
    protected final Object request(String s) {
        JSONObject root;
        FriendListResponse result;

        result = new FriendListResponse();
        try {
            root = new JSONObject(s);
        }
        catch (JSONException e) {
            e.printStackTrace();
            root = null;
        }

        // If the body is not valid JSON, root stays null and the method returns null rather than a
        // response.
        if(root != null) {
            result.level = root.optInt("code");
            long timestamp = root.optLong("timestamp");
            JSONObject msgObj = root.optJSONObject("msg");
            // A reply without a msg object also yields null, even when its code is 2000.
            if(msgObj != null) {
                String message = msgObj.optString("str");
                result.label = msgObj.optString("dialog");
                // Any code other than 2000 returns at once with only the code and dialog text set,
                // so friends and deletedIds stay empty.
                if(result.level != 2000) {
                    return result;
                }

                JSONObject dataObj = root.optJSONObject("data");
                if(dataObj != null) {
                    result.lastUpdateId = dataObj.optLong("last_update_id");
                    // Both lists are optional: an absent list keeps the empty list the response
                    // was created with. A missing data object leaves lastUpdateId at 0.
                    if(dataObj.has("list")) {
                        JSONArray listArray = dataObj.optJSONArray("list");
                        if(listArray != null) {
                            result.friends = AppUtils.parseFriends(listArray);
                        }
                    }

                    if(dataObj.has("delete_list")) {
                        JSONArray idsArray = dataObj.optJSONArray("delete_list");
                        if(idsArray != null && idsArray.length() > 0) {
                            int count = idsArray.length();
                            for(int i = 0; i < count; i++) {
                                // Entries that are not numbers are added as 0.
                                result.deletedIds.add(idsArray.optLong(i, 0));
                            }
                        }
                    }
                }
                return result;
            }
        }

        return null;
    }
}
