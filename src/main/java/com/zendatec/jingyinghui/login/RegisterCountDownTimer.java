/*
 * Counts 60 seconds in 1-second ticks, writing the remaining whole seconds plus "s" to the
 * send-code button; 59000 ms shows "59s". On finish it hands control back to the registration
 * screen.
 */
package com.zendatec.jingyinghui.login;

import android.os.CountDownTimer;

final class RegisterCountDownTimer extends CountDownTimer {
    private RegisterFirstActivity activity;
    RegisterCountDownTimer(RegisterFirstActivity activity){
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000L)).append("s").toString());
    }

    @Override
    public final void onFinish() {
        RegisterFirstActivity.handleCountdownFinished(activity, true);
    }
}
