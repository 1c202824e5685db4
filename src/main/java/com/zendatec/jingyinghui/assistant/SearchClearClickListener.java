/*
 * Clears one of four search labels, A to D, depending on which clear icon was clicked. For that
 * label it hides the clear icon, empties the value in the search condition, and blanks the label
 * view's text and tag. Clicks from any other view id do nothing.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

import com.zendatec.jingyinghui.R;

final class SearchClearClickListener implements View.OnClickListener {
	private SearchAssistantActivity activity;
	SearchClearClickListener(SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.label_a_clear_icon) {
			activity.clearLabelAIcon.setVisibility(View.GONE);
			activity.searchCondition.labelA = "";
			activity.labelAView.setText("");
			// The tag is cleared along with the text because SearchFieldDialogClickListener passes
			// the view's tag when it opens the range dialog.
			activity.labelAView.setTag("");
		} else if (id == R.id.label_b_clear_icon) {
			activity.clearLabelBIcon.setVisibility(View.GONE);
			activity.searchCondition.labelB = "";
			activity.labelBView.setText("");
			activity.labelBView.setTag("");
		} else if (id == R.id.label_c_clear_icon) {
			activity.clearLabelCIcon.setVisibility(View.GONE);
			activity.searchCondition.labelC = "";
			activity.labelCView.setText("");
			activity.labelCView.setTag("");
		} else if (id == R.id.label_d_clear_icon) {
			activity.clearLabelDIcon.setVisibility(View.GONE);
			activity.searchCondition.labelD = "";
			activity.labelDView.setText("");
			activity.labelDView.setTag("");
		}
	}
}
