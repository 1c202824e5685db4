/*
 * Receives a picked dictionary item for one of four search labels, chosen by the view id given at
 * construction. It writes the item's name into the matching searchCondition bound, shows the name
 * on the label, keeps it as the label's tag and reveals that label's clear icon.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.DictionariesListener;
import com.zendatec.jingyinghui.entities.Dictionaries;

final class DictionarySelectCallback implements DictionariesListener {

	/**
	 * Id of the label that opened the picker; it decides which branch applies.
	 */
	private final int viewId;
	private SearchFieldDialogClickListener host;
	DictionarySelectCallback(final SearchFieldDialogClickListener host, final int viewId) {
		this.host = host;
		this.viewId = viewId;
	}

	@Override
	public final void onDictionaries(final Dictionaries dicItem) {
		if (this.viewId == R.id.label_a_text) {
			this.host.activity.searchCondition.minAge = dicItem.name;
			this.host.activity.labelAView.setText(dicItem.name);
			this.host.activity.labelAView.setTag(dicItem.name);
			this.host.activity.clearLabelAIcon.setVisibility(View.VISIBLE);
		} else if (this.viewId == R.id.label_b_text) {
			this.host.activity.searchCondition.maxAge = dicItem.name;
			this.host.activity.labelBView.setText(dicItem.name);
			this.host.activity.labelBView.setTag(dicItem.name);
			this.host.activity.clearLabelBIcon.setVisibility(View.VISIBLE);
		} else if (this.viewId == R.id.label_c_text) {
			this.host.activity.searchCondition.minHeight = dicItem.name;
			this.host.activity.labelCView.setText(dicItem.name);
			this.host.activity.labelCView.setTag(dicItem.name);
			this.host.activity.clearLabelCIcon.setVisibility(View.VISIBLE);
		} else {
			this.host.activity.searchCondition.maxHeight = dicItem.name;
			this.host.activity.labelDView.setText(dicItem.name);
			this.host.activity.labelDView.setTag(dicItem.name);
			this.host.activity.clearLabelDIcon.setVisibility(View.VISIBLE);
		}
	}

}
