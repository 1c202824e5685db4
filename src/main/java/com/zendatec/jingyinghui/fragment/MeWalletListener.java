/*
 * Click handler that opens MyWalletActivity, using the fragment's activity field as the Intent
 * context; the overlay is left as it is.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.personal.MyWalletActivity;

final class MeWalletListener implements View.OnClickListener {
	private MeFragment fragment;

	MeWalletListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent itWallet = new Intent(fragment.activity, MyWalletActivity.class);
		fragment.startActivity(itWallet);
	}
}
