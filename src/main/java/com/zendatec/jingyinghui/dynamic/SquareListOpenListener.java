package com.zendatec.jingyinghui.dynamic;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.square.SquareListActivity;

/**
 * The "N new" banner: opens the notice list of the dynamics module with the unread count, then
 * marks the notices read and hides the banner.
 */
final class SquareListOpenListener implements View.OnClickListener {
	private DynamicActivity activity;

	SquareListOpenListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, SquareListActivity.class);
		intent.putExtra("module_id", Codes.squareModuleId);
		// Read before the notices are marked read below.
		intent.putExtra("new_count", activity.unreadCount);
		activity.startActivity(intent);

		// Marked read as soon as the list opens, whether or not the user looks at it.
		JingYingHuiApplication.userData.clearUnread(Codes.squareModuleId);
		activity.newMsgLayout.setVisibility(View.GONE);
		activity.newMsgDivider.setVisibility(View.GONE);
	}
}
