package com.zendatec.jingyinghui.personal;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.DictionaryCategory;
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
 * <br /> Query: {type=getDictionary, method=zendatec.dictionary, dictionary_type=interest2}
 */
public final class InterestDictionaryRequest extends BaseRequest {
    public final class InterestDictionaryResponse extends BaseInfo {
        public List<DictionaryCategory> groups;
    }

    @Override
    public final BaseInfo getResult2() {
        return (InterestDictionaryResponse) getResult();
    }

    public InterestDictionaryRequest() {
        // The result is cached for 86400000 ms, which is 24 hours.
        setCacheTime(86400000);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getDictionary");
        params.put("method", "zendatec.dictionary");
        params.put("dictionary_type", "interest2");
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String jsonString) {
        InterestDictionaryResponse response = new InterestDictionaryResponse();
        // Convert response string to the container JSON object
        JsonObject json = null;
        try {
            json = new JsonObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON gives null, and so does a missing "msg" object; a response whose code is
        // not 2000 keeps groups null.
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
                response.groups = new ArrayList<DictionaryCategory>();
                String key;
                String id;
                for (int i = 0; i < dictIds.length(); i++) {
                    // Create a dictionary group
                    DictionaryCategory dicts = new DictionaryCategory();
                    id = dictIds.getString(i);
                    key = dataItem.getString(id);
                    // Use the name in this dictionary item
                    dicts.title = key;
                    dicts.id = id;
                    // Then we loop through individual dictionary values.
                    JsonObject subDict = dataInfo.getJsonObject(id);
                    // A category with no sub-object is still added to the list, with an empty item
                    // list.
                    dicts.items = new ArrayList<Dictionaries>();
                    if (subDict != null) {
                        JsonArray values = subDict.names();
                        for (int j = 0; values != null && j < values.length(); j++) {
                            // Append a new dictionary object
                            Dictionaries item = new Dictionaries();
                            // The code is the key, and the name is the value looked up under that
                            // key.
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
