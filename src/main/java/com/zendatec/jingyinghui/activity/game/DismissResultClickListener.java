/*
 * Close-button handler for LottoActivity's result dialog; it only dismisses, leaving status and
 * the countdown untouched.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissResultClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	DismissResultClickListener(LottoActivity a){
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		this.activity.resultDialog.dismiss();
	}
	
}
