/*
 * Item click handler for a list inside a MessageDialog. A click on any row forwards the same
 * captured item and text through forwardMessage and then dismisses the dialog.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.widget.MessageDialog;

final class ReplyItemClickListener implements
		AdapterView.OnItemClickListener {
	private MySquareDetailActivity activity;
	private final SquareInfo item;
	private final String text;
	private final MessageDialog.Builder dialog;

	ReplyItemClickListener(MySquareDetailActivity activity,
			SquareInfo item, String text, MessageDialog.Builder dialog) {
		this.activity = activity;
		this.item = item;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is ignored; a null item skips forwarding, but the dialog still
		// closes.
		if(this.item != null) {
			activity.forwardMessage(item, text);
		}
		dialog.getDialog().dismiss();
	}
}
