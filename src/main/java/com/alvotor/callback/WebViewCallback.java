/*
 * Passes WebView events on to a listener: page finished, load progress, title received, load
 * error, and the Intent from a file chooser.
 */
package com.alvotor.callback;

import android.content.Intent;
import android.webkit.WebView;

public interface WebViewCallback {
    void OnPageFinished(WebView view, String url);
    void OnProgressChanged(WebView view, int percent);
    void OnReceivedTitle(WebView view, String title);
    void OnReceivedError(WebView view, int errorCode, String description, String failingUrl);
    void OnOpenFileChooser(Intent data);
}
