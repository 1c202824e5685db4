/*
 * Handles the server's reply to the registration code request. Both paths hide the spinner:
 * onModelResult through message 0 to the activity handler, onStatus directly. On code 2000 the
 * countdown starts and the send button turns grey and disabled; on any other reply, or a failed
 * request, the button is enabled again so the user can retry.
 */
package com.zendatec.jingyinghui.login;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class RegisterSendCodeListener implements ModelStatusCallback {
	private RegisterFirstActivity activity;

	RegisterSendCodeListener(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
		activity.handler.sendEmptyMessage(0);
        // A null result, when the reply could not be read, leaves the button enabled and shows no
        // toast.
        BaseInfo result = (BaseInfo)((RegisterMobileCodeRequest)request).getResult();
        if ((result != null) && (result.level == 2000))
        {
            this.activity.progressView.setVisibility(8); 
            this.activity.countDownTimer.start();
            // disabled look while the countdown runs
            this.activity.sendCodeButton.setEnabled(false);
            this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.CLR000000));
            this.activity.sendCodeButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.botton_shape_bg_gray));
            this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.send_verify_code));
        }          
        else {
        	this.activity.sendCodeButton.setEnabled(true);
        	this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.CLRFFFFFF));
        	this.activity.sendCodeButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.button_enable_selecter_bg));
        	this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.send_verify_code));
		}

		// The server's label is shown for success and failure alike.
		if (result != null)
			JingYingHuiApplication.showToast(result.label);
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {
		// A failed request restores the enabled button and shows a generic error toast.
		activity.progressView.setVisibility(8);
		this.activity.sendCodeButton.setEnabled(true);
		this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.CLRFFFFFF));
		this.activity.sendCodeButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.button_enable_selecter_bg));
		this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.send_verify_code));
		JingYingHuiApplication.getInstance()
				.showToastIfConnected(R.string.request_failed);
	}
}
