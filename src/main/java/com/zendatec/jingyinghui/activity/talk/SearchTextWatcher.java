/*
 * Keeps the search results and clear button of SearchTalkMsgActivity in step with the search
 * field. Each text change runs filterMessages again, and after each change the clear button shows
 * only while the field holds text.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Listener
 */
final class SearchTextWatcher implements TextWatcher {
    
    private SearchTalkMsgActivity activity;

    SearchTextWatcher(SearchTalkMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads searchEditText rather than the editable argument, so the button follows that
        // field's contents.
        if(activity.searchEditText.getText().toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start,
            int before, int count) {
        SearchTalkMsgActivity.filterMessages(activity, text.toString());
    }
}
