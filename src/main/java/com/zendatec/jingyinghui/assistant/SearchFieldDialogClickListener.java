package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

/**
 * Opens a choice dialog with bounds 18 to 50 (age). For labels C and D (height) the bounds are 150
 * to 200.
 */
final class SearchFieldDialogClickListener implements View.OnClickListener {
	SearchAssistantActivity activity;
	SearchFieldDialogClickListener(SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		int start = 18;
		int end = 50;
		if (id == R.id.label_c_text || id == R.id.label_d_text) {
			start = 150;
			end = 200;
		}
		// The view's tag is passed as the current value. A null tag becomes the string "null".
		ChoiceDialog.show(activity, SearchAssistantActivity.buildRangeDictionaries(start, end, v.getTag() + ""), new DictionarySelectCallback(this, id));
	}
}
