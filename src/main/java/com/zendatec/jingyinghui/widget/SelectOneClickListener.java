/*
 * Click listener for the first button of ChoiceDialog's confirm dialog: it reports index 1 to the
 * callback and then dismisses, so the callback runs while the dialog is still showing.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class SelectOneClickListener implements OnClickListener {
	SelectOneClickListener(IndexSelectListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	private final IndexSelectListener listener;
	private final Dialog dialog;

	@Override
	public final void onClick(View v) {

		this.listener.onIndexSelected(1);
		this.dialog.dismiss();
	}
}
