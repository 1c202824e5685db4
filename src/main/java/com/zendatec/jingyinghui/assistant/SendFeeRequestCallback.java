/*
 * Loads the assistant's pay info into the fee screen: unit price, time unit, price name, the
 * customer name shown in dateLabel, and the avatar. Each callback posts message 0 to the
 * activity's handler.
 */
package com.zendatec.jingyinghui.assistant;

import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.common.AppUtils;

final class SendFeeRequestCallback implements ModelStatusCallback {

	private SendAssistantFeeActivity activity;
	SendFeeRequestCallback(SendAssistantFeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelResult(ApiRequest apiRequest, boolean hasCache, String errorMsg) {
		// Returns before posting the handler message when the activity is finishing.
		if (this.activity.isFinishing()) return;
		final Message msg = this.activity.handler.obtainMessage();
        msg.what = 0;
        this.activity.handler.sendMessage(msg);
		final SalaryInfoRequest.SalaryInfo res = (SalaryInfoRequest.SalaryInfo) ((SalaryInfoRequest)apiRequest).getResult();
		if (res != null && res.level == 2000) {
			this.activity.unitPrice = res.assistantPrice;
			// salary_type_id is 1 for an hourly and 2 for a daily rate (the application form's
			// order); the screen's time unit is 1 for days and anything else for hours.
			this.activity.timeUnit = res.salaryTypeId == 2 ? 1 : 2;
			// The price name is shown only when unitPrice parses to more than zero; otherwise
			// durationText keeps whatever visibility it had.
			if (AppUtils.toDouble(this.activity.unitPrice) > 0) {
				this.activity.durationText.setText(res.assistantPriceName);
				this.activity.durationText.setVisibility(View.VISIBLE);
			}
			this.activity.dateLabel.setText(res.custName);
			// The avatar URL is built from the customer id returned with the rate.
			this.activity.avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, res.custId, Codes.avatarCode));
		}
	}

	@Override
	public void onStatus(boolean isSuccess, String errorMsg) {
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
