/*
 * Back button handler for a dictionary picker with nested levels. At level 1 it hides the keyboard
 * and finishes the activity after 300 ms. At any deeper level it moves up one level, clears the
 * search text and the selection, and shows the item list stored for that level.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

final class DictionaryBackListener implements View.OnClickListener
{
    DictionaryActivity activity;
    
    DictionaryBackListener(DictionaryActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        if (this.activity.level == 1)
        {
            ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
            // The delay gives the keyboard time to close before the activity finishes.
            new Handler().postDelayed(new DictionaryBackRunnable(this), 300L);
            return;
        }
        this.activity.loading = true;
        this.activity.searchInput.setText("");
        this.activity.level = (-1 + this.activity.level);
        this.activity.selectedId = 0;
        // itemsByLevel is indexed from 0, so when level 2 drops to 1 the list at index 0 is shown.
        this.activity.dictionaryAdapter.updateData((ArrayList)this.activity.itemsByLevel.get(-1 + this.activity.level), 0);
        this.activity.loading = false;
    }
}
