/*
 * Flips the default-card flag on each tap and shows it in the card image's selected state.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class BankCardToggleClickListener implements View.OnClickListener {

	private MyBankCardActivity activity;
	BankCardToggleClickListener(final MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The image takes the negated value before the flag flips, so both end equal.
		this.activity.cardImage.setSelected(!this.activity.isDefault);
		this.activity.isDefault = !this.activity.isDefault;
	}

}
