package com.alvotor.callback;

/**
 * Also reports the size key and URL of an image once it has been loaded into the cache.
 */
public interface DetailedCallback extends StatusCallback {
    void onDetail(String sizeKey, String url);
}
