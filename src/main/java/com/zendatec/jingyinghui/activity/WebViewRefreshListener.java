package com.zendatec.jingyinghui.activity;

import com.alvotor.listener.OnClickRefreshListener;

final class WebViewRefreshListener implements OnClickRefreshListener {
    
    private WebViewActivity activity;
    
    WebViewRefreshListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void OnClickRefresh() {
        activity.getShareUrl();
    }
}
