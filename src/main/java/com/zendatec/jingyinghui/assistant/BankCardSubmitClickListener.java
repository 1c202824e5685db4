/*
 * Validates the bank card form. When every required value is present, it asks for confirmation in
 * a dialog whose confirm button hands the values to BankCardConfirmClickListener.
 */
package com.zendatec.jingyinghui.assistant;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

final class BankCardSubmitClickListener implements View.OnClickListener {

	/**
	 * Package-visible so BankCardConfirmClickListener can reach the activity through this
	 * listener.
	 */
	MyBankCardActivity activity;
	BankCardSubmitClickListener(final MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final String holderName = this.activity.nameInput.getText().toString();
		final String cardNumber = this.activity.cardNumberInput.getText().toString();
		final String phone = this.activity.phoneInput.getText().toString();
		final String idCard = this.activity.branchInput.getText().toString();
		// Phone is not checked, so an empty phone passes. Any other empty value, or an empty
		// bankCode, stops the submit with no message.
		if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(holderName)
				|| TextUtils.isEmpty(idCard) || TextUtils.isEmpty(this.activity.bankCode)) {
			return;
		}
		final MessageDialog.Builder builder = new MessageDialog.Builder(this.activity);
		builder.setTitle(R.string.btn_bind_bank_card);
		builder.setMessage(this.activity.getResources().getString(R.string.tip_bind_card_confirm));
		builder.setNegativeButton(R.string.btn_confirm, new BankCardConfirmClickListener(this, holderName, cardNumber, phone, idCard));
		builder.setPositiveButton(R.string.btn_cancel, new CancelDialogClickListener());
		builder.create().show();
	}

}
