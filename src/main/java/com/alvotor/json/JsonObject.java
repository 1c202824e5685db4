package com.alvotor.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose getters answer a default instead of throwing: 0 or "" for a missing or
 * mistyped value, null for a missing object or array.
 */
public class JsonObject {
    final JSONObject json;

    public JsonObject() {
        this.json = new JSONObject();
    }

    public JsonObject(String text) throws JSONException {
        this.json = new JSONObject(text);
    }

    JsonObject(JSONObject json) {
        // Wraps the given object itself, with no copy.
        this.json = json;
    }

    public boolean has(String key) {
        return this.json.has(key);
    }

    public int getInt(String key) {
        // 0 for a missing or non-numeric value, like getLong.
        return this.json.optInt(key);
    }

    public long getLong(String key) {
        return this.json.optLong(key);
    }

    public double getDouble(String key) {
        // The explicit 0 makes a missing value read as 0 here too, as with getInt.
        return this.json.optDouble(key, 0);
    }

    public String getString(String key) {
        // "" for a missing key.
        return this.json.optString(key);
    }

    public JsonObject getJsonObject(String key) {
        JSONObject o = this.json.optJSONObject(key);
        return o != null ? new JsonObject(o) : null;
    }

    public JsonArray getJsonArray(String key) {
        JSONArray a = this.json.optJSONArray(key);
        return a != null ? new JsonArray(a) : null;
    }

    /**
     * The keys of this object, or null when it has none.
     */
    public JsonArray names() {
        JSONArray a = this.json.names();
        // Empty objects give null, not an empty array.
        return a != null ? new JsonArray(a) : null;
    }

    public JsonObject put(String key, String value) throws JSONException {
        this.json.put(key, value);
        return this;
    }

    public JsonObject put(String key, int value) throws JSONException {
        this.json.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
