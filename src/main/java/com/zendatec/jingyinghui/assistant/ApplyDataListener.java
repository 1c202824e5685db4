package com.zendatec.jingyinghui.assistant;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.request.CustInfoRequest;

final class ApplyDataListener implements ModelStatusCallback {

	private ApplyAssistantActivity activity;

	ApplyDataListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelResult(ApiRequest apiRequest,
			boolean isContained, String key) {
		// The handler is signalled before the result is checked, so it fires even when the request
		// failed or returned nothing.
		activity.handler.sendEmptyMessage(0);
		CustInfoRequest.CustInfoResult cir = (CustInfoRequest.CustInfoResult) ((CustInfoRequest) apiRequest).getResult();
		// Only a 2000 status with a non-null info fills the form; any other result leaves every
		// field as it was.
		if (null == cir || cir.level != 2000 || null == cir.info) {
			return;
		}

		// Each photo slot switches from placeholder to image only when a URL is present, and its
		// uploaded flag is set to 1 to match.
		if (!TextUtils.isEmpty(cir.info.frontPhotoUrl)) {
			activity.frontPhotoUploaded = 1;
			activity.frontPhotoImage.setVisibility(View.VISIBLE);
			activity.frontPhotoPlaceholder.setVisibility(View.GONE);
			activity.frontPhotoImage.loadUrl(cir.info.frontPhotoUrl);
		}

		if (!TextUtils.isEmpty(cir.info.backPhotoUrl)) {
			activity.backPhotoUploaded = 1;
			activity.backPhotoImage.setVisibility(View.VISIBLE);
			activity.backPhotoPlaceholder.setVisibility(View.GONE);
			activity.backPhotoImage.loadUrl(cir.info.backPhotoUrl);
		}

		if (!TextUtils.isEmpty(cir.info.extraPhotoUrl)) {
			activity.extraPhotoTwoUploaded = 1;
			activity.extraPhotoImage.setVisibility(View.VISIBLE);
			activity.extraPhotoPlaceholder.setVisibility(View.GONE);
			activity.extraPhotoImage.loadUrl(cir.info.extraPhotoUrl);
		}

		activity.nameEdit.setText(cir.info.name);

		// A phone of "0" is shown as an empty field. This assumes phone is non-null, because
		// equalsIgnoreCase is called on it.
		if (cir.info.phone.equalsIgnoreCase("0")) {
			cir.info.phone = "";
		}

		activity.phoneEdit.setText(cir.info.phone);
		// An email of "0" is cleared the same way, before emailEdit is filled further down.
		if (cir.info.email.equalsIgnoreCase("0")) {
			cir.info.email = "";
		}
		
		if (cir.avatarSet == 1) {
			ApplyAssistantActivity.markCropDone(activity);
			activity.avatarImage.loadUrl(AppUtils.getAvatarUrl("l4",
					cir.info.userId, 4));
		}

		// Only service type 2 is copied over. Any other value keeps the activity's current type
		// and dialog text.
		if (cir.info.serviceType == 2) {
			activity.serviceType = 2;
			activity.dialogTriggerText.setText(activity
					.getResources().getString(
							R.string.city_consultants));
		}
		
		activity.amountEdit.setText(cir.info.amount);

		activity.contactEdit.setText(cir.info.contact);
		activity.chosenContactValue = cir.info.contact;
		activity.chosenContactId = cir.info.contactId;
		activity.emailEdit.setText(cir.info.email);
		activity.secondaryIdEdit.setText(cir.info.secondaryId);
		activity.remarkEdit.setText(cir.info.remark);

		if (!TextUtils.isEmpty(cir.info.provinceName)
				|| !TextUtils.isEmpty(cir.info.cityName)) {
			// When only one part is present, the other prints as "null" or as empty beside a
			// space. For example, province "A" with a null city shows "A null".
			activity.regionText.setText(cir.info.provinceName + " " + cir.info.cityName);
		}
		activity.categoryText.setText(cir.info.categoryName);
		activity.saveButton.setText(cir.info.quantityText);
		activity.addressEdit.setText(cir.info.address);
		activity.zipCodeEdit.setText(cir.info.zipCode);

		// Ids of zero or less keep the activity's existing values. Positive ids are stored as
		// strings, for example 12 becomes "12".
		if (cir.info.provinceId > 0) {
			activity.provinceId = cir.info.provinceId + "";
		}
		
		if (cir.info.cityId > 0) {
			activity.cityId = cir.info.cityId + "";
		}
		
		if (cir.info.districtId > 0) {
			activity.districtId = cir.info.districtId + "";
		}
		
		if (cir.info.categoryId > 0) {
			activity.categoryId = cir.info.categoryId + "";
		}
		
		if (cir.info.quantity > 0) {
			activity.quantity = cir.info.quantity;
		}
	}

	@Override
	public final void onStatus(boolean isOK, String errorMsg) {
		if (!activity.isFinishing()) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}

}
