/*
 * Any touch here hides the soft keyboard and closes the dropdown; returning true consumes the
 * event, so the touched view's own touch handling does not run.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.MotionEvent;
import android.view.View;

final class AssistantListTouchListener implements View.OnTouchListener {
	private AssistantListActivity activity;

	AssistantListTouchListener(AssistantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AssistantListActivity.hideKeyboard(activity);
		activity.dropdownLayout.setVisibility(View.GONE);
		return true;
	}
}
