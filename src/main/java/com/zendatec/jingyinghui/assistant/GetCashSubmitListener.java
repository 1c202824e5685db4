/*
 * On click, reads the amount text and the passwordEdit text and hands both to
 * GetCashActivity.access$5200. This happens only when both are non-empty and a positive bank id is
 * set.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.TextUtils;
import android.view.View;

/**
 * 点击提交提现请求
 */
final class GetCashSubmitListener implements View.OnClickListener {
	private GetCashActivity activity;

	GetCashSubmitListener(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String amount = activity.amountEdit.getText().toString();
		final String account = activity.passwordEdit.getText().toString();
		// TextUtils.isEmpty treats null and "" alike. A bankId of 0 or less, which
		// VoucherSelectListener stores for a non-positive choice, also blocks the call, and a
		// failed check shows nothing.
		if(!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(account) && (activity.bankId > 0)){
			GetCashActivity.access$5200(activity, amount, account);			
		} 
	}
}
