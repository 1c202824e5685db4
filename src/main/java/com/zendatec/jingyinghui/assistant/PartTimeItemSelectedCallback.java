/*
 * Applies a choice from the part-time dialog. It sets the activity's service type to index plus
 * one, so the first item gives 1 and the second gives 2. The chosen item's label goes into the
 * trigger text.
 */
package com.zendatec.jingyinghui.assistant;

import java.util.ArrayList;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;
import com.zendatec.jingyinghui.entities.StringIntPair;

final class PartTimeItemSelectedCallback implements IndexSelectListener {
	private PartTimeSelectListener owner;

	/**
	 * Must be the same list shown in the dialog, so that an index maps to the label the user saw.
	 */
	private final ArrayList items;

	PartTimeItemSelectedCallback(PartTimeSelectListener owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final void onIndexSelected(int index) {
		owner.activity.serviceType = index + 1;
		owner.activity.dialogTriggerText
				.setText(((StringIntPair) this.items.get(index)).key);
	}
}
