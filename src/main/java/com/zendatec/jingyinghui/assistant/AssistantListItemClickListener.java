/*
 * Turns a tap on a list row into a call to AssistantListActivity.onDictionarySelected with that
 * row's DictionaryTask.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.task.DictionaryTask;

final class AssistantListItemClickListener implements AdapterView.OnItemClickListener {
	private AssistantListActivity activity;
	
	AssistantListItemClickListener(AssistantListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The cast requires the list's adapter to hold DictionaryTask items, such as those
        // DictionaryListRequest builds; any other item type throws ClassCastException.
        DictionaryTask task = (DictionaryTask) adapterView.getAdapter().getItem(position);
        AssistantListActivity.onDictionarySelected(activity, task);
    }

}
