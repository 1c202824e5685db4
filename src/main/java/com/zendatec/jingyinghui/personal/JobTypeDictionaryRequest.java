package com.zendatec.jingyinghui.personal;

import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.Dictionaries;
import com.zendatec.jingyinghui.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Dictionary request.
 * <br /> Query: {type=getDictionary, method=zendatec.dictionary, dictionary_type=job_type}
 */
public final class JobTypeDictionaryRequest extends BaseRequest {
    public final class JobTypeDictionaryResponse extends BaseInfo {
        public List<Dictionaries> items;
    }

    @Override
    public final BaseInfo getResult2() {
        return (JobTypeDictionaryResponse) getResult();
    }

    public JobTypeDictionaryRequest() {
        // The result is cached for 86400000 ms, which is 24 hours.
        setCacheTime(86400000);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getDictionary");
        params.put("method", "zendatec.dictionary");
        params.put("dictionary_type", "job_type");
        setParams(params);
        configure(false);
    }

    @Override
    protected final Object request(String jsonString) {
        JobTypeDictionaryResponse response = new JobTypeDictionaryResponse();
        // Convert response string to the container JSON object
        JsonObject json = null;
        try {
            json = new JsonObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON or a missing "msg" object gives null; a code other than 2000 returns with
        // items still null.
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
                // All values are collected into one flat list
                response.items = new ArrayList<Dictionaries>();
                for (int i = 0; i < dictIds.length(); i++) {
                    JsonObject subDict = dataInfo.getJsonObject(dictIds.getString(i));
                    // Ids that have no sub-object add nothing to the list.
                    if (subDict != null) {
                        JsonArray values = subDict.names();
                        for (int j = 0; values != null && j < values.length(); j++) {
                            // Append a new dictionary object
                            Dictionaries item = new Dictionaries();
                            // The code is the key, and the name is the value under that key. A
                            // code that appears in two groups is added twice.
                            item.code = String.valueOf(values.get(j));
                            item.name = subDict.getString(item.code);
                            response.items.add(item);
                        }
                    }
                }
            }
            return response;
        }
        return null;
    }
}
