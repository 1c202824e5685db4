/*
 * Answers the RefreshListener callback by calling loadPage on the WebViewActivity given at
 * construction, and keeps no other state.
 */
package com.zendatec.jingyinghui.activity;

import com.alvotor.callback.RefreshListener;

final class WebViewRefreshListener implements RefreshListener {
    
    private WebViewActivity activity;
    
    WebViewRefreshListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void OnClickRefresh() {
        activity.loadPage();
    }
}
