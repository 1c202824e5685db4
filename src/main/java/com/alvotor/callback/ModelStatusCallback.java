/*
 * Adds a result hook to the status callback that carries the request, whether it came from cache,
 * and its URL.
 */
package com.alvotor.callback;

import com.alvotor.cache2.ApiRequest;

public interface ModelStatusCallback extends StatusCallback {
    void onModelResult(ApiRequest request, boolean fromCache, String url);
}
