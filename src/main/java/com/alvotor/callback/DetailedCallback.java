package com.alvotor.callback;

/**
 * Adds a titled message on top of the plain status report.
 */
public interface DetailedCallback extends StatusCallback {
    void onDetail(String title, String msg);
}
