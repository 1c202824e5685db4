package com.zendatec.jingyinghui.personal;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.DictionaryGroup;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import com.selrelio.client.utils.ItemComparator;

/**
 * Dictionary request.
 * <br /> Query: {type=getDictionary, method=zendatec.dictionary, dictionary_type=luxury_brand}
 */
public final class LuxuryBrandDictionaryRequest extends BaseRequest {
    public final class LuxuryBrandDictionaryResponse extends BaseInfo {
        public List<DictionaryGroup> groups;
    }

    @Override
    public final BaseInfo getResult2() {
        return (LuxuryBrandDictionaryResponse) getResult();
    }

    public LuxuryBrandDictionaryRequest() {
        // The result is cached for 86400000 ms, which is 24 hours.
        setCacheTime(86400000);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getDictionary");
        params.put("method", "zendatec.dictionary");
        params.put("dictionary_type", "luxury_brand");
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String jsonString) {
        LuxuryBrandDictionaryResponse response = new LuxuryBrandDictionaryResponse();
        // Convert response string to the container JSON object
        JsonObject json = null;
        try {
            json = new JsonObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON or a missing "msg" object gives null; a code other than 2000 returns with
        // groups still null.
        if (json != null) {
            // Parse response code.
            response.level = json.getInt("code");
            // The timestamp is read but not used
            json.getLong("timestamp");
            JsonObject msgInfo = json.getJsonObject("msg");
            if (msgInfo == null) return null;
            // The plain message is read but not used
            msgInfo.getString("str");
            // Parse label
            response.label = msgInfo.getString("dialog");
            if (response.level != 2000) return response;
            // Get the actual data object
            JsonObject dataInfo = json.getJsonObject("data");
            if (dataInfo == null) return response;
            // Get the first data item object
            JsonObject dataItem = dataInfo.getJsonObject("0");
            if (dataItem == null) return response;
            // Keys of the first data item
            JsonArray dictIds = dataItem.names();
            // Loop for dictionary types
            if (dictIds != null) {
                // Structure: Step 1. groups
                response.groups = new ArrayList<DictionaryGroup>();
                String key;
                String id;
                for (int i = 0; i < dictIds.length(); i++) {
                    // Create a dictionary group
                    DictionaryGroup dicts = new DictionaryGroup();
                    id = dictIds.getString(i);
                    key = dataItem.getString(id);
                    // Use the name in this dictionary item
                    dicts.title = key;
                    dicts.id = id;
                    // Then we loop through individual dictionary values.
                    JsonObject subDict = dataInfo.getJsonObject(id);
                    // A group with no sub-object is still added, with its items left null.
                    if (subDict != null) {
                        JsonArray values = subDict.names();
                        dicts.items = new ArrayList<Dictionaries>();
                        for (int j = 0; values != null && j < values.length(); j++) {
                            // Append a new dictionary object
                            Dictionaries item = new Dictionaries();
                            // The code is the key, and the name is the value under that key.
                            item.code = String.valueOf(values.get(j));
                            item.name = subDict.getString(item.code);
                            dicts.items.add(item);
                        }
                    }
                    response.groups.add(dicts);
                }
                // Sort the list of dictionary groups
                Collections.sort(response.groups, new ItemComparator());
            }
            return response;
        }
        return null;
    }
}
