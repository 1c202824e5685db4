package com.zendatec.jingyinghui.personal;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.DictionaryList;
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
 * <br /> Query: {type=getDictionary, method=zendatec.dictionary, dictionary_type=industry2}
 */
public final class IndustryDictionaryRequest extends BaseRequest {
    public final class IndustryDictionaryResponse extends BaseInfo {
        public List<DictionaryList> groups;
    }

    @Override
    public final BaseInfo getResult2() {
        return (IndustryDictionaryResponse) getResult();
    }

    public IndustryDictionaryRequest() {
        // The result is cached for 86400000 ms, which is 24 hours.
        setCacheTime(86400000);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getDictionary");
        params.put("method", "zendatec.dictionary");
        params.put("dictionary_type", "industry2");
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String jsonString) {
        IndustryDictionaryResponse response = new IndustryDictionaryResponse();
        // Convert response string to the container JSON object
        JsonObject json = null;
        try {
            json = new JsonObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A response that is not valid JSON gives null, and so does one that has no "msg" object.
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
            // When the code is not 2000, the response carries only level and label, and groups
            // stays null.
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
                response.groups = new ArrayList<DictionaryList>();
                String key;
                String id;
                for (int i = 0; i < dictIds.length(); i++) {
                    // Initialize dictionary groups
                    DictionaryList dicts = new DictionaryList();
                    id = dictIds.getString(i);
                    key = dataItem.getString(id);
                    // Use the name in this dictionary item
                    dicts.title = key;
                    dicts.id = id;
                    // Then we loop through individual dictionary values.
                    JsonObject subDict = dataInfo.getJsonObject(id);
                    // A group with no sub-object is still added, with an empty item list.
                    dicts.items = new ArrayList<Dictionaries>();
                    if (subDict != null) {
                        JsonArray values = subDict.names();
                        for (int j = 0; values != null && j < values.length(); j++) {
                            // Append a new dictionary object
                            Dictionaries item = new Dictionaries();
                            // Each code comes from a key of the sub-object, and its name is the
                            // value stored under that key.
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
