/*
 * Text watcher on the dictionary search box. On every change it filters the items through
 * DictionaryActivity.filterItems, and it shows the clear button only while the box holds text.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DictionarySearchWatcher implements TextWatcher
{
    private DictionaryActivity activity;
    
    DictionarySearchWatcher(DictionaryActivity activity)
    {
        this.activity = activity;
    }
    
    public final void afterTextChanged(Editable s) {}
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Filtering also runs for the empty text written by the clear and back handlers, so the
        // whole list comes back.
        DictionaryActivity.filterItems(this.activity, s);
        // The length is read from the input field itself, not from the changed sequence passed in.
        if (this.activity.searchInput.getText().toString().length() > 0)
        {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
