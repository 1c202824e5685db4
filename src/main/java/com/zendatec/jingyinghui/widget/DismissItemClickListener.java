/*
 * Item click listener for the list chooser: it dismisses the dialog first and then passes the
 * zero-based clicked position to the callback, so the callback runs after the dismiss call.
 */
package com.zendatec.jingyinghui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class DismissItemClickListener implements OnItemClickListener {
	DismissItemClickListener(Dialog dialog, IndexSelectListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	private final Dialog dialog;
	private final IndexSelectListener listener;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.dialog.dismiss();
		this.listener.onIndexSelected(position);
	}
}
