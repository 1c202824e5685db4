/*
 * Swaps the bottom bar for the reply input panel, makes the edit field focusable, then has the
 * activity show the panel.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class FocusInputListener implements View.OnClickListener {
	private DynamicActivity activity;

	FocusInputListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.inputPanel.setVisibility(View.VISIBLE);
		activity.bottomLayout.setVisibility(View.GONE);

		activity.inputEdit.setFocusable(true);
		activity.showInputPanel();
	}
}
