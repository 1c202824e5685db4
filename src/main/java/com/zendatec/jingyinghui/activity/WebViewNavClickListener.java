/*
 * Passes each click on its view to shareCurrentPage on the WebViewActivity given at construction,
 * and keeps no other state.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class WebViewNavClickListener implements View.OnClickListener {
    
    private WebViewActivity activity;
    
    WebViewNavClickListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.shareCurrentPage();
    }
}
