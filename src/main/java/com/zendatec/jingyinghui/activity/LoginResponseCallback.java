/*
 * Applies the customer-status reply to the stored user data and decides where the user goes next.
 * A status of 0 restarts at the first-login screen, and a star type of zero or less shows the
 * server's label in a dialog. Every reply, null included, ends by setting the pending flag.
 */
package com.zendatec.jingyinghui.activity;

import android.content.Intent;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.login.CustStatusRequest;
import com.zendatec.jingyinghui.login.CustStatusRequest.CustStatusResult;
import com.zendatec.jingyinghui.login.FirstLoginActivity;

final class LoginResponseCallback implements ModelStatusCallback {

	private TabMenuActivity activity;

	LoginResponseCallback(TabMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest model, boolean fromCache, String msg) {
		CustStatusResult result = (CustStatusResult) ((CustStatusRequest) model).getResult();
		if (result != null && result.level == 2000) {
			// A starTypeId of 0 is stored here and still triggers the dialog below; -1 is not
			// stored but also triggers it.
			if (result.starTypeId >= 0)
				JingYingHuiApplication.userData.setUserStarTypeId(result.starTypeId);

			if (result.authTypeId > 0)
				JingYingHuiApplication.userData.setAuthTypeId(result.authTypeId);

			JingYingHuiApplication.userData.setAssistant(result.isAssistant);
			JingYingHuiApplication.userData.setAssistantStar(result.assistantStar);
		}

		if (result != null && result.level == 2000 && result.custStatus == 0) {
			JingYingHuiApplication.userData.setUserStatus(result.custStatus);
			// The new screen is started before this activity and all registered activities are
			// closed.
			Intent intent = new Intent(this.activity, FirstLoginActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
			JingYingHuiApplication.finishAllActivities();
		} else if (result != null && result.level == 2000 && result.starTypeId <= 0) {
			JingYingHuiApplication.getInstance().showAlertDialog(this.activity, result.label,
					this.activity.getResources().getString(R.string.confirm_cancel), this.activity.getResources().getString(R.string.confirm_ok));
		}

		// Set after both branches, so it also happens on a failed or missing result.
		JingYingHuiApplication.pendingFlag = true;
	}

	@Override
	public final void onStatus(boolean fromCache, String msg) {

	}
}
