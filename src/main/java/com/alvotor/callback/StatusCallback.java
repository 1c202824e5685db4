package com.alvotor.callback;

/**
 * Reports a failed load and its message; fromCache tells whether cached data was shown instead.
 */
public interface StatusCallback {
    void onStatus(boolean fromCache, String msg);
}
