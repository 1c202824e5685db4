/*
 * Runs on the main thread, where onCreate builds it, and applies the changes that the timer thread
 * and callbacks request by message code. Code 0 ends the countdown, 1 redraws the time, and 2
 * hides the loading view and the content mask.
 */
package com.zendatec.jingyinghui.activity.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.R;

final class UiHandler extends Handler{

	private LottoActivity activity;
	
	UiHandler(LottoActivity a){
		this.activity = a;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == 0){
			// A user who never joined sees the ended notice; otherwise the button turns green and
			// is enabled again. Both cases reload the product to pick up its new status.
			this.activity.cancelCountdown();
			if(this.activity.status == 0){
				this.activity.findViewById(R.id.a_lotto_finished).setVisibility(View.GONE);
				this.activity.findViewById(R.id.a_lotto_ended).setVisibility(View.VISIBLE);
			}else {
				this.activity.actionButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.green_button_selector));
				this.activity.actionButton.setText(this.activity.getResources().getString(R.string.action_join_lotto));
				this.activity.actionButton.setEnabled(true);
			}
			this.activity.loadProduct();
		}else if(msg.what == 1){
			// Pads each unit to two digits, so 5 shows as "05" and 12 as "12".
			this.activity.hoursText.setText(this.activity.hours < 10 ? "0" + this.activity.hours + "":  "" + this.activity.hours + "");
			this.activity.minutesText.setText(this.activity.minutes < 10 ? "0" + this.activity.minutes + "":  "" + this.activity.minutes + "");
			this.activity.secondsText.setText(this.activity.seconds < 10 ? "0" + this.activity.seconds + "":  "" + this.activity.seconds + "");
		}else if(msg.what == 2){
			if(this.activity.loadingView != null)
				this.activity.loadingView.setVisibility(View.GONE);
			if(this.activity.contentMask != null)
				this.activity.contentMask.setVisibility(View.GONE);
		}
	}
	
}
