/*
 * Opens DictionaryActivity with type "bank" and is_all 1, and waits for its result. The pick comes
 * back to MyBankCardActivity's onActivityResult tagged with request code 7.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

final class OpenBankDictionaryListener implements View.OnClickListener {
	private MyBankCardActivity activity;

	OpenBankDictionaryListener(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DictionaryActivity.class);
		intent.putExtra("type", "bank");
		intent.putExtra("is_all", 1);
		activity.startActivityForResult(intent, 7);
	}
}
