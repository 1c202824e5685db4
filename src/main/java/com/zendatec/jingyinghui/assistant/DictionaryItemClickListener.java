/*
 * Handles a tap on a dictionary entry. It records the entry for the current level, then either
 * returns all collected entries to the caller or opens the next level.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DictionaryItemClickListener implements AdapterView.OnItemClickListener {
	private DictionaryActivity activity;
	
	DictionaryItemClickListener(DictionaryActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        GetDictionaryInvokeItem.Dictionary item = (GetDictionaryInvokeItem.Dictionary) adapterView.getAdapter().getItem(position);
        // Inserts at index level - 1, so at level 1 the entry goes to index 0; the index must not
        // exceed the list's current size.
        activity.allItems.add(activity.level -1, item);
        // selectedId holds the last response's isEnd, and 1 marks the final level: the activity
        // finishes with RESULT_OK and all chosen entries under "value".
        if (activity.selectedId == 1) {
            Intent i = new Intent();
            i.putExtra("value", activity.allItems);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
        	// Integer.parseInt throws NumberFormatException if the id is not a decimal integer.
        	// Raising level before loadDictionary makes the next response land in itemsByLevel
        	// under the next key: from level 1, key 1 instead of 0.
        	activity.parentId = Integer.parseInt(item.id);
        	activity.level ++;
        	activity.loadDictionary();
        }
    }

}
