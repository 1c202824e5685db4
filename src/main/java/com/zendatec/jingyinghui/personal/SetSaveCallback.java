/*
 * Handles the reply to the SetCustInfoRequest that saves the push toggle, and ignores it once the
 * activity is finishing.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

/**
 * callback which will be called in save settings process
 * 
 *
 */
final class SetSaveCallback implements ModelStatusCallback {
	private SetActivity activity;

	SetSaveCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest request, boolean fromCache, String url) {
		if (activity.isFinishing())
			return;

		activity.loadingView.setVisibility(View.GONE);

		BaseInfo result = (BaseInfo) ((SetCustInfoRequest) request).getResult();
		if (result != null) {
			// Only level 2000 copies activity.pushStatus into userData and refreshes the toggle;
			// SetToggleClickListener has already flipped that value before submitting. Other
			// levels toast the server label or a default message. A null result only hides the
			// loading view.
			if (result.level == 2000) {
				// success
				JingYingHuiApplication.userData.setDisplayTypeId(activity.pushStatus);
				activity.refreshToggle();
			} else {
				if (result.label != null)
					JingYingHuiApplication.showToast(result.label);
				else
					JingYingHuiApplication.showToastById(R.string.set_data_upload_failed_message);
			}
		}
	}

	@Override
	public void onStatus(boolean fromCache, String msg) {
		if (activity.isFinishing())
			return;
		
		// This toast does not depend on fromCache, unlike the other callbacks here.
		activity.loadingView.setVisibility(View.GONE);

		// show error message
		JingYingHuiApplication.getInstance().showToastIfConnected(
				R.string.set_data_upload_failed_message);
	}
}
