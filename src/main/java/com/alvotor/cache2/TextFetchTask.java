package com.alvotor.cache2;

import com.alvotor.cache.TextCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fetches an ApiRequest's response as text; its cached copy lives in TextCacheManager under
 * getCacheKey().
 */
public class TextFetchTask extends HttpRequest {

    public TextFetchTask(ApiRequest task) {
        super(task);
        this.logTag = "TextFetchTask";
    }

    /**
     * The key of this request's text in TextCacheManager: method, URL (with the GET parameters)
     * and, for POST, the form fields in key order.
     */
    public final String getCacheKey() {
        // E.g. POST to u with fields {b=2, a=1} gives "POST u&a=1&b=2". TreeMap sorts the fields,
        // so the key does not depend on HashMap order.
        StringBuilder key = new StringBuilder(this.method).append(' ').append(getUrl());
        // GET parameters are already part of getUrl().
        if (!"GET".equals(this.method) && this.task != null) {
            HashMap<String, String> params = this.task.getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
                    key.append('&').append(e.getKey()).append('=').append(e.getValue());
                }
            }
        }
        return key.toString();
    }

    /**
     * The cached response text if it is younger than maxAgeMs (0: any age), else null.
     */
    @Override
    public Object parseChunk(long maxAgeMs) {
        return TextCacheManager.getInstance().readText(getCacheKey(), maxAgeMs);
    }

    /**
     * Saves a response text as this request's cached copy.
     */
    public final void saveChunk(String text) {
        String key = getCacheKey();
        TextCacheManager.getInstance().writeText(key, text);
        // The timestamp is written after the text; parseChunk judges the age from it.
        TextCacheManager.getInstance().writeTimestamp(key);
    }

    /**
     * Reads the whole response body as UTF-8 text.
     */
    @Override
    public Object parseResponse() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = this.stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Set only once the whole body has been read.
            this.succeeded = true;
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the exception message is returned in place of the body; callers tell
            // the two apart by isSucceeded().
            return e.getMessage();
        } finally {
            // Streams are closed on success and on failure.
            closeStreams();
        }
    }

    final boolean isSucceeded() {
        return this.succeeded;
    }
}
