/*
 * Passes page errors and finished loads to the ASWWebView's listener. An error sets the view's
 * silenced flag and blanks the page body, and from then on onPageFinished no longer notifies the
 * listener, since nothing here clears the flag.
 */
package com.alvotor.ui;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alvotor.BridgeWebView.BridgeWebView;
import com.alvotor.BridgeWebView.BridgeWebViewClient;

final class ASWWebViewClient extends BridgeWebViewClient {

    private ASWWebView webView;

    ASWWebViewClient(ASWWebView asWWebView, BridgeWebView bridgeWebView) {
        super(bridgeWebView);
        webView = asWWebView;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.silenced = true;
        // Empties the page's body in place of the browser's error page.
        view.loadUrl("javascript:document.body.innerHTML=\"\";");
        if (webView.listener != null) {
            webView.listener.OnReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Empty URLs and about:blank are skipped. For other pages two scripts run: each pauses
        // every audio or video element that is playing, then plays those marked autoplay.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")) {
            if (!webView.silenced) {
                if (webView.listener != null) {
                    webView.listener.OnPageFinished(view, url);
                }
            }

            // audio autoplay
            webView.loadUrl("javascript:(function() {var audios = document.getElementsByTagName('audio'); for(var i=0;i<audios.length;i++){if(!audios[i].paused){audios[i].pause();}if(audios[i].autoplay){audios[i].play();}}})()");
            // video autoplay
            webView.loadUrl("javascript:(function() {var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){if(!videos[i].paused){videos[i].pause();}if(videos[i].autoplay){videos[i].play();}}})()");
        }
    }
}
