package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class DictionaryClearListener implements View.OnClickListener
{
    private DictionaryActivity activity;
    
    DictionaryClearListener(DictionaryActivity paramDictionaryActivity)
    {
        this.activity = paramDictionaryActivity;
    }
    
    /**
     * Empties the search field and hides the clear button at once. setText("") also fires the
     * watcher, which would hide the button too.
     */
    public final void onClick(View paramView)
    {
        this.activity.searchInput.setText("");
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
