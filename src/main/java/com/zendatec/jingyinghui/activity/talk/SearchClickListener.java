/*
 * Only hides the keyboard; the message list is filtered by SearchTextWatcher as the text changes,
 * not on this click.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Listener
 */
final class SearchClickListener implements View.OnClickListener {
    
    private SearchTalkMsgActivity activity;

    SearchClickListener(SearchTalkMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
    }
}
