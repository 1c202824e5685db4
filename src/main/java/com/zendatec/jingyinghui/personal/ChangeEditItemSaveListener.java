package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Hides the keyboard and saves the value, then always finishes, whatever the outcome.
 */
final class ChangeEditItemSaveListener implements View.OnClickListener {
	private ChangeEditItemActivity activity;
	
	ChangeEditItemSaveListener(ChangeEditItemActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View paramView) {
		ChangeEditItemActivity.hideKeyboard(activity);
		ChangeEditItemActivity.saveValue(activity);
		this.activity.finish();
	}
}
