/*
 * Opens a choice dialog with two options, hour and day, for the part-time service type. The
 * selection is handled by PartTimeItemSelectedCallback, which reads the activity through this
 * listener.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

final class PartTimeSelectListener implements View.OnClickListener {
	/**
	 * Package-private because PartTimeItemSelectedCallback reaches the activity through this
	 * field.
	 */
	ApplyAssistantActivity activity;

	PartTimeSelectListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
		items.add(new StringIntPair(activity.getString(R.string.hour),
				-1));
		items.add(new StringIntPair(activity.getString(R.string.day),
				-1));

		ChoiceDialog.show(this.activity, -1, items,
				new PartTimeItemSelectedCallback(this, items));
	}
}
