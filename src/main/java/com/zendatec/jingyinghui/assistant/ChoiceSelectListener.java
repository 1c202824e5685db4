/*
 * Applies the choice dialog's pick: index 0 sets quantity 1 and labels the save button pay, and
 * any other index sets quantity 2 and labels it save.
 */
package com.zendatec.jingyinghui.assistant;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class ChoiceSelectListener implements IndexSelectListener {

	private ChoiceDialogClickListener parent;
	
	ChoiceSelectListener(ChoiceDialogClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onIndexSelected(int index) {
		if (index == 0) {
			parent.activity.quantity = 1;
			parent.activity.saveButton.setText(parent.activity.getString(R.string.pay));
		} else {
			parent.activity.quantity = 2;
			parent.activity.saveButton.setText(parent.activity.getString(R.string.save));
		}
	}
	
}
