/*
 * Click listener that only dismisses its dialog and reports no selection; ChoiceDialog uses it for
 * the list chooser's cancel text.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissChoiceListClickListener implements OnClickListener {
	DismissChoiceListClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
