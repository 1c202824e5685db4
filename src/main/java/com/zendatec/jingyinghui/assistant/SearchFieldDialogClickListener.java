package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

/**
 * Opens a choice dialog with bounds 18 to 50. For the language and study arrows the bounds are 150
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
		if (id == R.id.ct_assist_search_language_name_arrow || id == R.id.ct_assist_search_study_name_arrow) {
			i = 150;
			j = 200;
		}
		// The view's tag is passed as the current value. A null tag becomes the string "null".
		ChoiceDialog.show(activity, SearchAssistantActivity.createChoiceItems(i, j, v.getTag() + ""), new DictionarySelectCallback(this, id));
	}
}
