/*
 * Click handler for one direction chip, tied to one dictionary entry and its TextView. Each click
 * flips the entry's selected flag and adds it to, or removes it from, the activity's selectedItems
 * to match. It then sets the TextView's selected state to the new flag, so the chip redraws as
 * chosen or not.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;
import android.widget.TextView;

import com.zendatec.jingyinghui.entities.Dictionaries;

final class PartTimeDirectionToggleListener implements View.OnClickListener {
	private SelectPartTimeDirectionActivity activity;
	private final Dictionaries dictionary;
	private final TextView textView;

	PartTimeDirectionToggleListener(SelectPartTimeDirectionActivity activity, Dictionaries dictionary,
			TextView textView) {
		this.activity = activity;
		this.dictionary = dictionary;
		this.textView = textView;
	}

	@Override
	public final void onClick(View view) {
		if (this.dictionary.selected) {
			this.activity.selectedItems.remove(this.dictionary);
			this.dictionary.selected = !this.dictionary.selected;
			this.textView.setSelected(this.dictionary.selected);
		} else {
			this.activity.selectedItems.add(this.dictionary);
			this.dictionary.selected = !this.dictionary.selected;
			this.textView.setSelected(this.dictionary.selected);
		}
	}
}
