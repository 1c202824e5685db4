package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Back button: hides the keyboard and marks the screen as left, then finishes without sending
 * anything.
 */
final class ChangeEditItemSaveListener implements View.OnClickListener {
	private ChangeEditItemActivity activity;
	
	ChangeEditItemSaveListener(ChangeEditItemActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		ChangeEditItemActivity.hideKeyboard(activity);
		ChangeEditItemActivity.saveValue(activity);
		this.activity.finish();
	}
}
