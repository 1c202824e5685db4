package com.zendatec.jingyinghui.assistant;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DictionarySearchWatcher implements TextWatcher
{
    private DictionaryActivity activity;
    
    DictionarySearchWatcher(DictionaryActivity paramDictionaryActivity)
    {
        this.activity = paramDictionaryActivity;
    }
    
    public final void afterTextChanged(Editable paramEditable) {}
    
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
    
    /**
     * Filters the list on every keystroke. The clear button shows only while the field holds text.
     */
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        DictionaryActivity.filterItems(this.activity, paramCharSequence);
        if (this.activity.searchInput.getText().toString().length() > 0)
        {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
