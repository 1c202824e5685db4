/*
 * Opens a confirm dialog when a post's delete control is clicked. Confirming runs
 * ConfirmDeleteListener with the clicked view, and cancelling only closes the dialog.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class DeletePostClickListener implements View.OnClickListener {
	MySquareDetailActivity.SquareAdapter adapter;
	
	DeletePostClickListener(MySquareDetailActivity.SquareAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		MessageDialog.Builder builder = new MessageDialog.Builder(this.adapter.activity);
		builder.setTitle(R.string.dialog_tip_title);
		builder.setMessage(this.adapter.activity.getResources().getString(R.string.delete_dynamic_question));
		// The clicked view is handed on so that its tag, the post id, can be read after the user
		// confirms. The OK action sits on the negative button.
		builder.setNegativeButton(R.string.confirm_ok, new ConfirmDeleteListener(this, v));
		builder.setPositiveButton(R.string.confirm_cancel, new DialogCancelListener());
		builder.create().show();
	}

}
