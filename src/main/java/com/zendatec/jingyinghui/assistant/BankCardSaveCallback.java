/*
 * Handles the response to saving a bank card. At level 2000 it shows the server label, returns the
 * bound bank id and main bank name as the activity result and closes the screen. Other results
 * show the label through the network-aware toast.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class BankCardSaveCallback implements ModelStatusCallback {

	private MyBankCardActivity activity;
	BankCardSaveCallback(MyBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(final ApiRequest apiRequest, final boolean hasCache, final String errorMsg) {
		// Skips everything once the activity is finishing, including the handler message.
		if (this.activity.isFinishing()) return;
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        final SetBankRequest.SetBankResult res = (SetBankRequest.SetBankResult) ((SetBankRequest)apiRequest).getResult();
        if (res != null && res.level == 2000) {
        	JingYingHuiApplication.showToast(res.label);
        	final Intent intent = new Intent();
			// A caller reading this result must use the keys bankId and bankMainName.
			intent.putExtra("bankId", res.bindBankId);
			intent.putExtra("bankMainName", res.bankMainName);
			this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else if (res != null) {
        	JingYingHuiApplication.getInstance().showToastIfNetwork(res.label);
        }
	}

	@Override
	public final void onStatus(final boolean isSuccess, final String errorMsg) {
		// Posted before the finishing check, unlike in onModelResult.
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
        if (this.activity.isFinishing()) return;
        if (!isSuccess) {
        	JingYingHuiApplication.getInstance().showToastIfConnected(R.string.net_error);
		}
	}

}
