/*
 * Toggles an interest item in the activity's dictionaries list when it is tapped, then redraws the
 * list through the adapter.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.Dictionaries;

final class SelectInterestsItemClickListener implements
		AdapterView.OnItemClickListener {
	private final SelectInterestsActivity.InterestAdapter adapter;
	private SelectInterestsActivity activity;
	
	SelectInterestsItemClickListener(SelectInterestsActivity activity, SelectInterestsActivity.InterestAdapter adapter){
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Dictionaries t = (Dictionaries) this.adapter
				.getItem(position);
		// A tap changes something only when selectedType is "interest". For any other value, null
		// included, the list is just redrawn unchanged.
		if ("interest".equals(this.activity.selectedType)) {
			// On each tap the item's selected flag and its place in dictionaries change together.
			if (t.selected) {
				t.selected = false;
				this.activity.dictionaries.remove(t);
			} else {
				t.selected = true;
				this.activity.dictionaries.add(t);
			}
		}
		this.adapter.notifyDataSetChanged();
	}
}
