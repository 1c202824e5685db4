package com.alvotor.callback;

/**
 * Reports whether an operation succeeded, with a message.
 */
public interface StatusCallback {
    void onStatus(boolean success, String msg);
}
