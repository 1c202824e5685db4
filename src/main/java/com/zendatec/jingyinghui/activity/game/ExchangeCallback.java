/*
 * Handles the reply to the sign-up request that PrimaryButtonClickListener sends. Both paths first
 * post message 2, so UiHandler hides the loading view and the content mask that the click showed.
 * A network failure re-enables the action button and shows a toast. A reply with level 2000 moves
 * the activity to status 1 and shows the result dialog as a join confirmation, while any other
 * reply only toasts its label.
 */
package com.zendatec.jingyinghui.activity.game;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

import java.text.MessageFormat;

final class ExchangeCallback implements ModelStatusCallback{
	
	private LottoActivity activity;
	
	ExchangeCallback(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void onStatus(boolean fromCache, String errorMsg) {
		// Unlike a result, a failure re-enables the button so the user can try the sign-up again.
		this.activity.uiHandler.sendEmptyMessage(2);
		this.activity.actionButton.setEnabled(true);
		JingYingHuiApplication.getInstance().showToastIfConnected(R.string.network_unavailable);
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String errorMsg) {
		this.activity.uiHandler.sendEmptyMessage(2);
		// The cast holds because this callback is only ever paired with a SignupProductRequest.
		final SignupProductRequest.SignupResponse exchangeResponse = (SignupProductRequest.SignupResponse)((SignupProductRequest)request).getResult();
		// On success the button is never re-enabled, so it cannot join twice; the end of the
		// countdown enables it again for the result of the draw.
		if(exchangeResponse != null && exchangeResponse.level == 2000){
			this.activity.status = 1;
			this.activity.actionButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.grey_button_bg));
			this.activity.actionButton.setText(this.activity.getResources().getString(R.string.action_joined));
			this.activity.dialogImage.setImageResource(R.drawable.lotto_pay_succeed);
			this.activity.dialogConfirmButton.setVisibility(View.GONE);
			this.activity.dialogActionButton.setText(this.activity.getResources().getString(R.string.ok_title));
			this.activity.dialogMessage.setText(MessageFormat.format(this.activity.getResources().getString(R.string.lotto_pay_succeed), this.activity.rewardName));
			this.activity.resultDialog.show();
		}else if(exchangeResponse != null && exchangeResponse.label != null)
			JingYingHuiApplication.getInstance().showToastIfNetwork(exchangeResponse.label);
	}
}
