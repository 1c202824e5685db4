/*
 * Handles the answer of CompanyInfoRequest for the company auth form. On a 2000 answer it copies
 * each text field into its input and shows each picture the server returns. It then rechecks the
 * submit button. If the screen is finishing, or the answer is missing or not 2000, the form is
 * left as it is.
 */
package com.zendatec.jingyinghui.activity.task;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Fills the company auth form with the information already on file. A logo already on the
 * server counts as picked, so the form may be sent again without a new one.
 */
final class CompanyInfoLoadCallback implements ModelStatusCallback {
	private CompanyAuthApplyActivity activity;

	CompanyInfoLoadCallback(CompanyAuthApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest request, boolean isCacheValid, String msg) {
		// Views of a closing screen are not touched.
		if (activity.isFinishing()) {
			return;
		}
		CompanyInfoRequest.CompanyInfoResult result = (CompanyInfoRequest.CompanyInfoResult) request.getResult();
		// A missing or non-2000 answer shows no toast; the form just stays empty and can be filled
		// by hand.
		if (result == null || result.level != 2000) {
			return;
		}
		activity.nameInput.setText(result.companyName);
		activity.addressInput.setText(result.address);
		activity.phoneInput.setText(result.phone);
		activity.legalPersonInput.setText(result.linkman);
		activity.emailInput.setText(result.email);
		activity.extraInput.setText(result.introduce);
		if (!TextUtils.isEmpty(result.logoUrl)) {
			activity.logoImage.setVisibility(View.VISIBLE);
			activity.logoHint.setVisibility(View.GONE);
			activity.logoImage.loadUrl(result.logoUrl);
			// This is the same call UploadResponseListener makes after a good logo upload, so the
			// logo on file is treated like one uploaded this session.
			CompanyAuthApplyActivity.markLicensePicked(activity);
		}
		if (!TextUtils.isEmpty(result.businessLicenceUrl)) {
			activity.licenceImage.setVisibility(View.VISIBLE);
			activity.licenceHint.setVisibility(View.GONE);
			activity.licenceImage.loadUrl(result.businessLicenceUrl);
		}
		// Called last, after every field and picture above is set, so the button reflects the
		// filled form.
		activity.updateSubmitButton();
	}

	@Override
	public final void onStatus(boolean isCacheValid, String msg) {
		// A transport failure shows the default error toast, unless the screen is already closing.
		if (!activity.isFinishing()) {
			JingYingHuiApplication.getInstance().showToastById(R.string.error_default);
		}
	}
}
