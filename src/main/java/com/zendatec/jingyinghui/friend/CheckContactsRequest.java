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

/**
 * Sends the device contact list to the server and returns the entries it reports under "unreg".
 */
public final class CheckContactsRequest extends ApiRequest {

    public final class CheckContactsResult extends BaseInfo {
        public ArrayList<ItemInfo> contacts;
    }

    public CheckContactsRequest(ArrayList<ItemInfo> arrayList, String str) {
        HashMap hashMap = new HashMap();
        // The "is_upload" flag is sent only when non-empty; the empty string passed from
        // InviteContactsActivity omits it.
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("is_upload", str);
        }
        setMethod("POST");
        hashMap.put("contacts", joinContacts(arrayList));
        setParams(hashMap);
        setUrl(String.valueOf(AppUtils.getAuthQuery()) + "type=checkContacts&method=zendatec.friend");
    }

    // Builds "name,digits;" entries for every contact that has a phone number
    private static String joinContacts(ArrayList<ItemInfo> arrayList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (ItemInfo next : arrayList) {
            // Contacts with a null or empty subtitle are dropped rather than sent with a blank
            // number.
            if (next.subtitle != null && next.subtitle.length() > 0) {
                // Every non-digit is stripped, so "+86 138-0000" becomes "860000"... e.g. "Li"
                // with "(021) 55-12" yields "Li,0215512;".
                stringBuffer.append(String.valueOf(next.title) + "," + next.subtitle.replaceAll("\\D", "") + ";");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected final Object request(String str) {
        JSONObject optJSONObject;
        JSONObject jSONObject;
        CheckContactsResult checkContactsResult = new CheckContactsResult();
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject = null;
        }
        if (jSONObject == null) {
            return null;
        }
        checkContactsResult.level = jSONObject.optInt("code");
        jSONObject.optLong("timestamp");
        JSONObject optJSONObject2 = jSONObject.optJSONObject("msg");
        if (optJSONObject2 == null) {
            return null;
        }
        optJSONObject2.optString("str");
        checkContactsResult.label = optJSONObject2.optString("dialog");
        // On any other code, or with no "data", contacts stays null, so callers must check it
        // before use.
        if (checkContactsResult.level != 2000 || (optJSONObject = jSONObject.optJSONObject("data")) == null) {
            return checkContactsResult;
        }
        checkContactsResult.contacts = new ArrayList<>();
        JSONArray optJSONArray = optJSONObject.optJSONArray("unreg");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject3 = optJSONArray.optJSONObject(i);
                if (optJSONObject3 != null) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.title = optJSONObject3.optString("cust_name");
                    itemInfo.subtitle = optJSONObject3.optString("mobile_phone");
                    itemInfo.iconUrl = optJSONObject3.optString("cust_id");
                    // The type_id and auth_type_id values are carried in count and status. The
                    // cached copy in InviteContactsActivity uses the same mapping.
                    itemInfo.count = optJSONObject3.optInt("type_id");
                    itemInfo.status = optJSONObject3.optInt("auth_type_id");
                    checkContactsResult.contacts.add(itemInfo);
                }
            }
        }
        return checkContactsResult;
    }
}
