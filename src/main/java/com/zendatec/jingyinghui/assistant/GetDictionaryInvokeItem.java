/*
 * Builds a dictionary lookup request and parses its JSON reply. The constructor sets a cache time
 * and the fixed and caller-given parameters; request(json) turns the reply into a
 * DictionaryResponse holding the code, dialog label, is_end flag and an id and name list.
 * Dictionary is Parcelable, writing id then name.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public final class GetDictionaryInvokeItem extends BaseRequest {
    @Override
    public final BaseInfo getResult2()
    {
        // Assumes getResult holds the DictionaryResponse built by request.
        return (GetDictionaryInvokeItem.DictionaryResponse)getResult();
    }

    public GetDictionaryInvokeItem(String type, int parentId, int level, int isAll){
        // 24 * 60 * 60 * 1000 = 86,400,000, the number of milliseconds in a day.
        setCacheTime(24 * 60 * 60 * 1000);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "getDictionary");
            params.put("method", "zendatec.dictionary");
            params.put("dictionary_type", type);
            // Integers are sent as decimal strings, e.g. parentId 0 becomes "0".
            params.put("parent_id", parentId + "");
            params.put("level", level + "");
            params.put("is_arr", "1");
            params.put("is_all", isAll + "");
            setParams(params);
            configure(false);

    }
    @Override
    protected final Object request(String json) {
        DictionaryResponse response = new DictionaryResponse();
        JsonObject root = null;
        try {
            // A parse failure leaves root null, so the method falls through and returns null.
            root = new JsonObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (root != null) {
            // The reply's code is kept in level; only 2000 goes on to read data, any other code
            // returns with just the code and label.
            response.level = root.getInt("code");
            root.getLong("timestamp");
            JsonObject msg = root.getJsonObject("msg");
            if (msg != null){
                msg.getString("str");
                String label = msg.getString("dialog");
                response.label = label;
                if (response.level != 2000) {
                    return response;
                }
                JsonObject data = root.getJsonObject("data");
                // Without a data object the response keeps its code and label but has null
                // dictionaries.
                if (data == null) {
                    return response;
                }
                int is_end = data.getInt("is_end");
                response.isEnd = is_end;
                JsonArray list = data.getJsonArray("list");
                // An absent list leaves dictionaries null, while an empty list gives an empty
                // ArrayList.
                if (list != null) {
                    response.dictionaries = new ArrayList<>();
                    for (int k = 0; k < list.length(); k++) {
                        Dictionary dic = new Dictionary();
                        JsonObject dicObj = list.getJsonObject(k);
                        dic.id = dicObj.getString("id");
                        dic.name = dicObj.getString("name");
                        response.dictionaries.add(dic);
                    }
                }
                return response;
            }
        }
        // Also reached when msg is missing, so a reply without msg gives null even though its code
        // was read.
        return null;
    }


    public final class DictionaryResponse extends BaseInfo {
        public ArrayList<Dictionary> dictionaries;
        public int isEnd;
    }

    public static class Dictionary implements Parcelable {
        public String id;
        public String name;

        public int describeContents() {
            return 0;
        }

        /**
         * A Parcel is read back in write order, so the creator has to read id before name.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        public static final Parcelable.Creator<Dictionary> CREATOR = new DictionaryParcelCreator();
    }

}
