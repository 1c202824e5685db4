/*
 * Click listener that closes the bank card screen by finishing its activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class BankCardCloseListener implements View.OnClickListener {
	private MyBankCardActivity activity;

	BankCardCloseListener(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
