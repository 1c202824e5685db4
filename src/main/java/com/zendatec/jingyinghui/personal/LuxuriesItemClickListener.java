package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.adapter.DictionaryListAdapter;
import com.zendatec.jingyinghui.entities.Dictionaries;

/**
 * Toggles a luxury item's selected flag and keeps selectedItems in step with it.
 */
final class LuxuriesItemClickListener implements
		AdapterView.OnItemClickListener {
	private final DictionaryListAdapter paramDictionaryListAdapter;
	private SelectLuxuriesActivity activity;
	
	LuxuriesItemClickListener(SelectLuxuriesActivity activity, DictionaryListAdapter paramDictionaryListAdapter){
		this.activity = activity;
		this.paramDictionaryListAdapter = paramDictionaryListAdapter;
	}
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Dictionaries t = (Dictionaries) this.paramDictionaryListAdapter
				.getItem(paramInt);
		if (t.selected) {
			t.selected = false;
			this.activity.selectedItems.remove(t);
		} else {
			t.selected = true;
			this.activity.selectedItems.add(t);
		}
		// Redraws so the changed flag shows on the item.
		this.paramDictionaryListAdapter.notifyDataSetChanged();
	}
}
