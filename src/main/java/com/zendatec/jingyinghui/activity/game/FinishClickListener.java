/*
 * Back-arrow handler that finishes LottoActivity through finishWithResult, so the caller receives
 * RESULT_OK just as with the system back key.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	FinishClickListener(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finishWithResult();
	}
	
}
