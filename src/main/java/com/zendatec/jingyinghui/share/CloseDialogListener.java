/*
 * Click handler for the dialog's close view; it dismisses the activity's shareDialog directly, so
 * that dialog must already exist.
 */
package com.zendatec.jingyinghui.share;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	private ShareBaseActivity activity;
	
	CloseDialogListener(ShareBaseActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.shareDialog.dismiss();
	}
}
