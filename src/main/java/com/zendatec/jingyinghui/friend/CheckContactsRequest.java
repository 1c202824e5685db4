/*
 * Sends the phone's contacts to the server's checkContacts endpoint and parses the reply into a
 * list of contacts. The constructor packs the contacts into one string with joinContacts and sets
 * the method, params and URL. request later turns the response body into a CheckContactsResult and
 * keeps only the entries listed under data.unreg.
 */
package com.zendatec.jingyinghui.friend;

import android.text.TextUtils;

import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckContactsRequest extends ApiRequest {

    /**
     * Carries the reply code and dialog text from BaseInfo plus the parsed contacts. contacts
     * stays null unless the code is 2000 and a data object is present.
     */
    public final class CheckContactsResult extends BaseInfo {
        public ArrayList<ItemInfo> contacts;
    }

    public CheckContactsRequest(ArrayList<ItemInfo> contacts, String isUpload) {
        HashMap params = new HashMap();
        // is_upload is sent only for a non-empty value; InviteContactsActivity passes "", so its
        // request leaves the key out.
        if (!TextUtils.isEmpty(isUpload)) {
            params.put("is_upload", isUpload);
        }
        setMethod("POST");
        params.put("contacts", joinContacts(contacts));
        setParams(params);
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=checkContacts&method=zendatec.friend");
    }

    // Builds "name,digits;" entries for every contact that has a phone number
    private static String joinContacts(ArrayList<ItemInfo> contacts) {
        StringBuffer stringBuffer = new StringBuffer();
        for (ItemInfo contact : contacts) {
            if (contact.subtitle != null && contact.subtitle.length() > 0) {
                // Non-digits are stripped from the number, so title "Li Lei" with subtitle
                // "138-0000 1111" becomes "Li Lei,13800001111;". An empty list yields "".
                stringBuffer.append(String.valueOf(contact.title) + "," + contact.subtitle.replaceAll("\\D", "") + ";");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected final Object request(String body) {
        JSONObject data;
        JSONObject json;
        CheckContactsResult checkContactsResult = new CheckContactsResult();
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        // Null means the body was not JSON or had no msg object; callers must tell this apart from
        // a result carrying a non-2000 code.
        if (json == null) {
            return null;
        }
        checkContactsResult.level = json.optInt("code");
        JSONObject msgObj = json.optJSONObject("msg");
        if (msgObj == null) {
            return null;
        }
        checkContactsResult.label = msgObj.optString("dialog");
        if (checkContactsResult.level != 2000 || (data = json.optJSONObject("data")) == null) {
            return checkContactsResult;
        }
        // Fields map as cust_name to title, mobile_phone to subtitle, cust_id to iconUrl, type_id
        // to count and auth_type_id to status. Array entries that are not objects are skipped, so
        // the list may end up empty.
        checkContactsResult.contacts = new ArrayList<>();
        JSONArray unregArray = data.optJSONArray("unreg");
        if (unregArray != null) {
            for (int i = 0; i < unregArray.length(); i++) {
                JSONObject entry = unregArray.optJSONObject(i);
                if (entry != null) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.title = entry.optString("cust_name");
                    itemInfo.subtitle = entry.optString("mobile_phone");
                    itemInfo.iconUrl = entry.optString("cust_id");
                    itemInfo.count = entry.optInt("type_id");
                    itemInfo.status = entry.optInt("auth_type_id");
                    checkContactsResult.contacts.add(itemInfo);
                }
            }
        }
        return checkContactsResult;
    }
}
