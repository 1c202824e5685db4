/*
 * Runs when the bind-card confirmation button is pressed. It submits the values captured when the
 * dialog was built, then closes the dialog.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.DialogInterface;

final class BankCardConfirmClickListener implements DialogInterface.OnClickListener {

	/**
	 * These values are copied when the dialog is created, so edits made while it is open are not
	 * submitted.
	 */
	private final String holderName;
	private final String cardNumber;
	private final String phone;
	private final String idCard;
	private BankCardSubmitClickListener listener;
	
	BankCardConfirmClickListener(final BankCardSubmitClickListener listener, final String holderName, final String cardNumber, final String phone, final String idCard) {
		this.listener = listener;
		this.holderName = holderName;
		this.cardNumber = cardNumber;
		this.phone = phone;
		this.idCard = idCard;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The bank code is read from the activity now rather than captured, so it is the
		// activity's current value.
		MyBankCardActivity.submitBankCard(this.listener.activity, this.holderName, this.cardNumber, this.listener.activity.bankCode, this.phone, this.idCard);
		dialog.dismiss();
	}

}
