/*
 * Handles LottoActivity's main action button according to status: 0 starts a sign-up, 2 or 3 open
 * the result dialog, and 1 or any other value does nothing. Taps are ignored while productId is
 * empty, which in special mode lasts until the detail reply arrives.
 */
package com.zendatec.jingyinghui.activity.game;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.common.CommonUtils;
import com.zendatec.jingyinghui.R;

final class PrimaryButtonClickListener implements OnClickListener{
	
	private LottoActivity activity;
	
	PrimaryButtonClickListener(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		if(!CommonUtils.isFastClick() && !TextUtils.isEmpty(this.activity.productId)){
			if(activity.status == 0){
				// Disabling the button and showing the content mask block a second request until
				// ExchangeCallback answers; its message 2 hides the mask again.
				activity.actionButton.setEnabled(false);
				activity.contentMask.setVisibility(View.VISIBLE);
				SignupProductRequest exchangeRequest = new SignupProductRequest(activity.productId);
				TaskManager.getInstance().executeByUrl(new TextTaskBuilder(exchangeRequest).setMode(0), new ExchangeCallback(activity));
			}else if(activity.status == 2 || activity.status == 3){
				// Status 2 shows the losing contents without the publish button; status 3 shows the
				// win contents with it and the share button.
				if(activity.status == 2){
					activity.dialogImage.setImageResource(R.drawable.lotto_lose);
					activity.dialogConfirmButton.setVisibility(View.GONE);
					activity.dialogActionButton.setText(activity.getResources().getString(R.string.ok_title));
					activity.dialogMessage.setText(activity.getResources().getString(R.string.lotto_lose));
				}else{
					activity.dialogImage.setImageResource(R.drawable.lotto_win);
					activity.dialogConfirmButton.setVisibility(View.VISIBLE);
					activity.dialogActionButton.setText(activity.getResources().getString(R.string.lotto_share_winning));
					activity.dialogMessage.setText(activity.getResources().getString(R.string.lotto_win));
				}
				// Because the same dialog object is reused, each branch sets every view it
				// changes, including the confirm button's visibility.
				activity.resultDialog.show();
			}
		}
	}
}
