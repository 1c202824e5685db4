package com.zendatec.jingyinghui.square;

import android.view.View;

import com.zendatec.jingyinghui.widget.MessageDialog;

final class DeletePostClickListener implements View.OnClickListener {
	MySquareDetailActivity.SquareAdapter adapter;
	
	DeletePostClickListener(MySquareDetailActivity.SquareAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		MessageDialog.Builder builder = new MessageDialog.Builder(this.adapter.activity);
		builder.setTitle(2131231542);
		builder.setMessage(this.adapter.activity.getResources().getString(2131231739));
		// The clicked view goes along so its tag can be read once deletion is confirmed.
		builder.setNegativeButton(2131231110, new ConfirmDeleteListener(this, v));
		builder.setPositiveButton(2131230722, new DialogCancelListener());
		builder.create().show();
	}

}
