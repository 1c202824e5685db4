/*
 * Toggles a brand item's selection when it is tapped in a group's list. The item's selected flag
 * and its place in the activity's selectedItems change together. notifyDataSetChanged then redraws
 * the list so the new flag shows.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;
import com.zendatec.jingyinghui.entities.Dictionaries;

final class LuxuriesItemClickListener implements
		AdapterView.OnItemClickListener {
	private final DictionaryListAdapter adapter;
	private SelectLuxuriesActivity activity;
	
	LuxuriesItemClickListener(SelectLuxuriesActivity activity, DictionaryListAdapter adapter){
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Dictionaries t = (Dictionaries) this.adapter
				.getItem(position);
		if (t.selected) {
			t.selected = false;
			this.activity.selectedItems.remove(t);
		} else {
			t.selected = true;
			this.activity.selectedItems.add(t);
		}
		this.adapter.notifyDataSetChanged();
	}
}
