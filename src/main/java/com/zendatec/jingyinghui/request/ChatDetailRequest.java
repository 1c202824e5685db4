/*
 * Fetches one chat's details, sending the chat id and the last update id the caller holds, and
 * maps the reply into a ChatDetailResult. The id and name given to the constructor are kept in
 * fields and copied into every non-null result, even one with an error code. On code 2000, each
 * scalar field of data is copied one by one. Member and deletion lists are parsed by ChoiceDialog
 * helpers, and what remains of data, with those lists taken out, is kept as rawJson.
 */
package com.zendatec.jingyinghui.request;

import android.text.TextUtils;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatDetailRequest extends ApiRequest
{
    /**
     * chatId is always overwritten by the constructor, while chatName keeps its empty default when
     * the given name is null or empty.
     */
    private String chatId = "0";
    private String chatName = "";

    public ChatDetailRequest(String chatId, String chatName, long lastUpdateId)
    {
        this.chatId = chatId;
        if (!TextUtils.isEmpty(chatName))
            this.chatName = chatName;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getChatDetail");
        params.put("method", "zendatec.chat");
        params.put("chat_id", chatId);
        // Sent as decimal text, for example 1520 becomes "1520"; the reply's own last_update_id,
        // not this value, is what ends up in the result.
        params.put("last_update_id", String.valueOf(lastUpdateId));
        setParams(params);
        setUrl(AppUtils.getAuthQuery());
    }


    @Override
    protected final Object request(String raw)
    {
        ChatDetailResult result = new ChatDetailResult();
        JSONObject json = null;
        try {
            json = new JSONObject(raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json != null) {
            result.chatId = chatId;
            result.chatName = chatName;
            result.level = json.optInt("code");
            JSONObject msg = json.optJSONObject("msg");
            if (msg != null) {
                result.label = msg.optString("dialog");
                if (result.level != 2000)
                {
                    return result;
                }
                JSONObject data = json.optJSONObject("data");
                if (data != null) {

                    // Only set when the key exists; otherwise result.lastUpdateId keeps its
                    // initial 0.
                    if (data.has("last_update_id")) {
                        result.lastUpdateId = data.optLong("last_update_id");
                    }

                    result.introduce = data.optString("introduce");
                    result.creatorCustName = data.optString("creator_cust_name");
                    result.creatorSchoolName = data.optString("creator_cust_school_name");
                    result.creatorCustId = data.optInt("creator_cust_id");
                    result.name = data.optString("name");
                    result.custTotalCount = data.optInt("cust_total_count");
                    result.isAdmin = data.optInt("is_admin");
                    result.organizationTypeId = data.optInt("organization_type_id");
                    result.organizationId = data.optInt("organization_id");
                    result.joinStatus = data.optInt("join_status");
                    result.maxCustCount = data.optInt("max_cust_count");
                    result.adminCustIds = data.optString("admin_cust_ids");
                    result.displayTypeId = data.optInt("display_type_id");

                    // members stays null when cust_list is missing or not an array; removing the
                    // key after parsing keeps the list out of rawJson.
                    if (data.has("cust_list")) {
                        JSONArray array = data.optJSONArray("cust_list");
                        if (array != null)
                        {
                            result.members = ChoiceDialog.parseParticipants(array);
                            data.remove("cust_list");
                        }
                    }

                    // This key is removed whether or not its value is an array, so it never
                    // reaches rawJson; deletedCustIds keeps its initial empty list when no array
                    // is present.
                    if (data.has("cust_delete_list")) {
                        JSONArray array = data.optJSONArray("cust_delete_list");
                        if (array != null)
                        {
                            result.deletedCustIds = ChoiceDialog.parseLongs(array);
                        }
                        data.remove("cust_delete_list");
                    }

                    // Serialized after the removals, so rawJson holds every other data field,
                    // including ones not copied into typed fields above.
                    result.rawJson = data.toString();
                }
                return result;
            }
        }

        return null;
    }

    public final class ChatDetailResult extends BaseInfo
    {
        public String introduce;
        public String creatorCustName;
        public String creatorSchoolName;

        public int custTotalCount;
        public int isAdmin;
        public int organizationTypeId;
        public int organizationId;
        public int joinStatus;
        public int maxCustCount;
        public String adminCustIds;
        public int displayTypeId;
        public ArrayList<GroupTalkParticipant> members;
        public String name;
        public int creatorCustId;
        public String rawJson;
        public String chatId;
        public String chatName;
        //删除人员
        public ArrayList<Long> deletedCustIds = new ArrayList<Long>();
        public long lastUpdateId = 0;
        /**
         * avatar and createTime are not filled by request() in this class and stay null unless
         * assigned by a caller.
         */
        public String avatar;
        public String createTime;
    }
}
