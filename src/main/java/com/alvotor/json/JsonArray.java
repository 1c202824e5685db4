/*
 * Wraps an org.json array and answers with the library's opt getters; getJsonObject and put move
 * between the wrapped JSONObject and a JsonObject.
 */
package com.alvotor.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array whose getters answer a default instead of throwing ("" for a missing string, null
 * for a missing object).
 */
public class JsonArray {
    final JSONArray json;

    public JsonArray() {
        this.json = new JSONArray();
    }

    public JsonArray(String text) throws JSONException {
        this.json = new JSONArray(text);
    }

    /**
     * Wraps the given array as it is, with no copy; used when JsonObject hands back a nested
     * array.
     */
    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return this.json.length();
    }

    public Object get(int index) {
        return this.json.opt(index);
    }

    public String getString(int index) {
        return this.json.optString(index);
    }

    public JsonObject getJsonObject(int index) {
        JSONObject o = this.json.optJSONObject(index);
        return o != null ? new JsonObject(o) : null;
    }

    /**
     * Appends value's inner object; a null value throws NullPointerException.
     */
    public JsonArray put(JsonObject value) {
        this.json.put(value.json);
        return this;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
