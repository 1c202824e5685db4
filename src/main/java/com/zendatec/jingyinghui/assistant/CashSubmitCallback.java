/*
 * Handles the outcome of an ApplyGetCashTask started from GetCashActivity. Both callbacks post
 * message 0 to the activity's handler. onModelResult shows the server's label as a toast; on code
 * 2000 it also sets RESULT_OK and closes the activity. onStatus passes R.string.color2 to
 * showToastIfConnected when the status is not local.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class CashSubmitCallback implements ModelStatusCallback {

	private GetCashActivity activity;

	CashSubmitCallback(GetCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean local,
			String more) {
		// A finishing activity gets no UI work here, not even the handler message.
		if (activity.isFinishing()) {
			return;
		}

		// Message 0 is sent before the result is checked, so it goes out even when getResult
		// returns null.
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);

		ApplyGetCashTask.ApplyGetCashResult result = (ApplyGetCashTask.ApplyGetCashResult) ((ApplyGetCashTask) request)
				.getResult();
		if (result == null) {
			return;
		}

		// The label is shown for every non-null result, so a rejected request still shows its
		// message while the screen stays open.
		JingYingHuiApplication.showToast(result.label);
		if (result.level == 2000) {
			activity.setResult(Activity.RESULT_OK, null);
			activity.finish();
		}
	}

	@Override
	public final void onStatus(boolean local, String hint) {
		Message msg = activity.handler.obtainMessage();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		// Unlike onModelResult, onStatus sends the handler message even when the activity is
		// finishing.
		if (!activity.isFinishing()) {
			if (!local) {
				JingYingHuiApplication.getInstance().showToastIfConnected(
						R.string.color2);
			}
		}
	}

}
