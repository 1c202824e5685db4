/*
 * Toggles a specialty's selection when its grid cell is tapped, keeping the selected flag and the
 * activity's selectedItems in step. It reads the adapter through the handler's activity on every
 * tap, so it uses the adapter held there at that moment, and then redraws it.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.Dictionaries;

final class SpecialtyItemClickListener implements
		AdapterView.OnItemClickListener {
	private SpecialtyHandler owner;

	SpecialtyItemClickListener(SpecialtyHandler owner){
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Dictionaries t = (Dictionaries) this.owner.activity.adapter.getItem(position);
		if (t.selected) {
			t.selected = false;
			this.owner.activity.selectedItems.remove(t);
		} else {
			t.selected = true;
			this.owner.activity.selectedItems.add(t);
		}
		this.owner.activity.adapter.notifyDataSetChanged();
	}
}
