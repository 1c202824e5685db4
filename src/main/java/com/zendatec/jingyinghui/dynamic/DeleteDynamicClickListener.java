package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * The delete text of the user's own feed: asks before deleting the feed whose row position is the
 * view's tag.
 */
final class DeleteDynamicClickListener implements View.OnClickListener {
	private DynamicActivity.ActivityRef activityRef;

	DeleteDynamicClickListener(DynamicActivity.ActivityRef activityRef) {
		this.activityRef = activityRef;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be an Integer holding the row position.
		int position = ((Integer) v.getTag()).intValue();
		MessageDialog.Builder builder = new MessageDialog.Builder(activityRef.activity);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(activityRef.activity.getResources().getString(R.string.delete_dynamic_question));
		// Confirm sits on the negative button and cancel on the positive one, as in the other
		// dialogs of this screen.
		builder.setNegativeButton(R.string.confirm_ok, new DeleteFeedConfirmListener(activityRef.activity, position));
		// Cancel only closes the dialog, and the feed stays.
		builder.setPositiveButton(R.string.confirm_cancel, new DismissDeleteDialogListener());
		builder.create().show();
	}
}
