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
		int i = 18;
		int j = 50;
		if (id == R.id.label_c_text || id == R.id.label_d_text) {
			i = 150;
			j = 200;
		}
		// The view's tag is passed as the current value. A null tag becomes the string "null".
		ChoiceDialog.show(activity, SearchAssistantActivity.buildRangeDictionaries(i, j, v.getTag() + ""), new DictionarySelectCallback(this, id));
	}
}
