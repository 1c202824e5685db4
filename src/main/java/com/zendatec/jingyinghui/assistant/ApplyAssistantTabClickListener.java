/*
 * Switches the apply-assistant form to the fourth type label: it selects that label, deselects the
 * third, hides the first field row and shows the second and third.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyAssistantTabClickListener implements View.OnClickListener {

	private ApplyAssistantActivity activity;
	ApplyAssistantTabClickListener(final ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Records the chosen type on the activity for later reads.
		this.activity.assistantType = 0;
		this.activity.typeTextThree.setSelected(false);
		this.activity.typeTextFour.setSelected(true);
		this.activity.firstFieldRow.setVisibility(View.GONE);
		this.activity.secondFieldRow.setVisibility(View.VISIBLE);
		this.activity.thirdFieldRow.setVisibility(View.VISIBLE);
	}

}
