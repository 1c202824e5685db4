/*
 * Receives either an untyped result object or a failure message.
 */
package com.alvotor.callback;

public interface ResponseCallback {
    void onResult(Object data);
    void onFailure(String msg);
}
