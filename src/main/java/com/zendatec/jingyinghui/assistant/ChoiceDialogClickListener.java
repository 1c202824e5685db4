/*
 * On click, hides the soft keyboard and opens a two-item choice dialog, pay then save, whose pick
 * ChoiceSelectListener writes back to the activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

final class ChoiceDialogClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that ChoiceSelectListener can reach the activity through its parent.
	 */
	ApplyAssistantActivity activity;

	ChoiceDialogClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ApplyAssistantActivity.hideSoftKeyboard(activity);
		
		// Open a dialog box here
		ArrayList<StringIntPair> itemList = new ArrayList<StringIntPair>();
		// Both items carry the value -1, so the selection is read by index only: 0 for pay, 1 for
		// save.
		itemList.add(new StringIntPair(activity.getString(R.string.pay), -1));
		itemList.add(new StringIntPair(activity.getString(R.string.save), -1));
		ChoiceDialog.show(
				activity,
				-1, itemList, new ChoiceSelectListener(this));
	}

}
