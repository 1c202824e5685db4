/*
 * Passes each click on its view to finishWithResult on the WebViewActivity given at construction,
 * and keeps no other state.
 */
package com.zendatec.jingyinghui.activity;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {
    
    private WebViewActivity activity;
    
    WebViewBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
    }
}
