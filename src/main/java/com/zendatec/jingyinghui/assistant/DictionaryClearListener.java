/*
 * Clear button handler that empties the dictionary search input and hides the clear button itself.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class DictionaryClearListener implements View.OnClickListener
{
    private DictionaryActivity activity;
    
    DictionaryClearListener(DictionaryActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.searchInput.setText("");
        this.activity.clearButton.setVisibility(View.GONE);
    }
}
