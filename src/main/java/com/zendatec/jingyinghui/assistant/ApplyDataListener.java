/*
 * Fills the apply-assistant form from a fetched customer profile and posts message 0 to the
 * activity's handler on every result and on each status while the activity is running. A result is
 * used only when its level is 2000 and its info is not null. It then shows each non-empty photo
 * URL, copies profile text into fields and labels, and copies positive ids into the activity's
 * selection fields. Those package-visible fields are the state the other form listeners later read
 * and submit.
 */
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
		// Message 0 is posted before the result is checked, so the handler gets it even when the
		// result is missing or rejected.
		activity.handler.sendEmptyMessage(0);
		CustInfoRequest.CustInfoResult cir = (CustInfoRequest.CustInfoResult) ((CustInfoRequest) apiRequest).getResult();
		if (null == cir || cir.level != 2000 || null == cir.info) {
			return;
		}

		// A photo slot is filled only for a non-empty URL: its uploaded flag becomes 1 and the
		// image replaces the placeholder, while an empty URL leaves the slot as it was.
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

		// The form sends its fields under the profile's names (see SetCustInfoTask), so they are
		// read back from there: age, body height, school, region, major, introduction, salary,
		// part-time direction, company and job. An age or height of "0" is shown as an empty field.
		if (cir.info.age.equalsIgnoreCase("0")) {
			cir.info.age = "";
		}

		activity.phoneEdit.setText(cir.info.age);
		if (cir.info.bodyHeight.equalsIgnoreCase("0")) {
			cir.info.bodyHeight = "";
		}
		
		// Only avatarSet 1 marks the crop step done and loads the stored avatar for the profile's
		// user id.
		if (cir.avatarSet == 1) {
			ApplyAssistantActivity.markCropDone(activity);
			activity.avatarImage.loadUrl(AppUtils.getAvatarUrl("l4",
					cir.info.userId, 4));
		}

		// Service type 2 is the only value copied; any other value leaves the activity's service
		// type and label unchanged.
		if (cir.info.serviceType == 2) {
			activity.serviceType = 2;
			activity.dialogTriggerText.setText(activity
					.getResources().getString(
							R.string.city_consultants));
		}
		
		activity.amountEdit.setText(cir.info.amount);

		activity.contactEdit.setText(cir.info.partTimeDirection);
		activity.chosenContactValue = cir.info.partTimeDirection;
		activity.chosenContactId = cir.info.directionIds;
		activity.emailEdit.setText(cir.info.bodyHeight);
		activity.secondaryIdEdit.setText(cir.info.major);
		activity.remarkEdit.setText(cir.info.introduce);

		// The label is set when either name is non-empty, joined by one space, so province P and
		// city C show as "P C".
		if (!TextUtils.isEmpty(cir.info.provinceName)
				|| !TextUtils.isEmpty(cir.info.cityName)) {
			activity.regionText.setText(cir.info.provinceName + " " + cir.info.cityName);
		}
		activity.categoryText.setText(cir.info.schoolName);
		activity.saveButton.setText(cir.info.quantityText);
		activity.addressEdit.setText(cir.info.companyName);
		activity.zipCodeEdit.setText(cir.info.jobName);

		// Ids of zero or below leave the activity's values as they were; each positive id is
		// stored as a string, one level down: country into provinceId, province into cityId, city
		// into districtId.
		if (cir.info.countryId > 0) {
			activity.provinceId = cir.info.countryId + "";
		}
		
		if (cir.info.provinceId > 0) {
			activity.cityId = cir.info.provinceId + "";
		}
		
		if (cir.info.cityId > 0) {
			activity.districtId = cir.info.cityId + "";
		}
		
		if (cir.info.schoolId > 0) {
			activity.categoryId = cir.info.schoolId + "";
		}
		
		// A positive sex value becomes the quantity, the same field that ChoiceSelectListener sets
		// to 1 or 2.
		if (cir.info.sex > 0) {
			activity.quantity = cir.info.sex;
		}
	}

	@Override
	public final void onStatus(boolean isOK, String errorMsg) {
		// Nothing is posted once the activity is finishing.
		if (!activity.isFinishing()) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}

}
