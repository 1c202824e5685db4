/*
 * Resets the search field of SearchTalkMsgActivity and hides its clear button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * Listener
 */
final class ClearSearchClickListener implements View.OnClickListener {
    
    private SearchTalkMsgActivity activity;

    ClearSearchClickListener(SearchTalkMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // If SearchTextWatcher is registered on this field, this setText fires it, so
        // filterMessages runs again with the cleared text.
        activity.searchEditText.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
