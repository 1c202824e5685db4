/*
 * Requests the "specialty" dictionary and flattens it into one list of code/name Dictionaries
 * entries. The parser expects data to be an object whose entry "0" lists group keys by its own key
 * names. Each of those keys names another object in data that maps codes to names. Non-2000 codes
 * return only the code and dialog text, as in the other requests of this package.
 */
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
 * 分类数据请求
 */
public final class DictionaryRequest extends BaseRequest {
    /**
     * 接口返回结果
     */
    public final class DictionaryResponse extends BaseInfo {
        /**
         * 分类数据列表
         */
        public List<Dictionaries> dictionaries;
    }

    /**
     * 获取返回结果
     *
     * @return 返回结果
     */
    @Override
    public final BaseInfo getResult2() {
        return (DictionaryResponse) getResult();
    }

    /**
     * 构造函数
     */
    public DictionaryRequest() {
        // One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
        setCacheTime(1000 * 60 * 60 * 24);

        //设置参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "getDictionary");
        params.put("method", "zendatec.dictionary");
        params.put("dictionary_type", "specialty");
        setParams(params);

        configure(false);
    }

    @Override
    protected final Object request(String content) {
        DictionaryResponse dInfo = new DictionaryResponse();

        JsonObject json = null;
        try {
            json = new JsonObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return null;
        }

        dInfo.level = json.getInt("code");
        json.getLong("timestamp");
        JsonObject msg = json.getJsonObject("msg");
        if (msg == null) {
            return null;
        }

        msg.getString("str");
        dInfo.label = msg.getString("dialog");

        if (dInfo.level != 2000) {
            return dInfo;
        }

        JsonObject data = json.getJsonObject("data");
        if (data == null) {
            return dInfo;
        }

        // Entry "0" is used only for its key names. The groups themselves are looked up again in
        // data, not in domains.
        JsonObject domains = data.getJsonObject("0");

        if (domains == null) {
            return dInfo;
        }

        JsonArray dicKeys = domains.names();
        if (dicKeys == null) {
            return dInfo;
        }

        // The list is created only at this point, so every earlier return leaves dictionaries
        // null. A caller must check for null before iterating.
        dInfo.dictionaries = new ArrayList<Dictionaries>();

        for (int i = 0; i < dicKeys.length(); i++) {
            String dicKey = dicKeys.getString(i);

            // A key with no matching object in data is skipped, not treated as an error.
            JsonObject dicArray = data.getJsonObject(dicKey);
            if (dicArray == null) {
                continue;
            }
            JsonArray dicValues = dicArray.names();
            // The null check sits in the loop condition, so a group without names adds nothing.
            // For example, data {"0":{"g":1},"g":{"11":"x","12":"y"}} yields the entries 11/x and
            // 12/y.
            for (int j = 0; dicValues != null && j < dicValues.length(); j++) {
                Dictionaries dic = new Dictionaries();
                // names() entries come back as Object, so they are turned into a String and then
                // used as the key to read the name back from the same group.
                dic.code = String.valueOf(dicValues.get(j));
                dic.name = dicArray.getString(dic.code);
                dInfo.dictionaries.add(dic);
            }
        }

        return dInfo;
    }
}
