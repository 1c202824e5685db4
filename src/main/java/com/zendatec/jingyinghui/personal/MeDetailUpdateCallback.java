package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.UserInfo;

final class MeDetailUpdateCallback implements ModelStatusCallback {

    private MeDetailActivity activity;
    private final int type;
    private final UserInfo info;

    MeDetailUpdateCallback(MeDetailActivity activity, int type, UserInfo info) {
        this.activity = activity;
        this.type = type;
        this.info = info;
    }

    @Override
    public void onModelResult(ApiRequest request, boolean isNew, String label) {
        // Results arriving after the activity has begun finishing are dropped so views are not
        // touched.
        if (activity.isFinishing()) {
            return;
        }

        activity.progressView.setVisibility(View.GONE);

        // This callback expects a SetCustInfoUpdateRequest; the cast fails for any other request.
        SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) request).getResult();

        if (result == null) {
            return;
        }

        // The local user info is copied only after the server accepts the change, so a failed save
        // leaves the shown values unchanged.
        if (result.level == 2000) {

            //成功
            if (type == 1) {
                activity.userInfo.countryId = info.countryId;
                activity.userInfo.provinceId = info.provinceId;

                activity.userInfo.cityId = info.cityId;
                activity.userInfo.countryName = info.countryName;

                activity.userInfo.provinceName = info.provinceName;
                activity.userInfo.cityName = info.cityName;

                // The region is shown joined by spaces, for example country, province and city as
                // "A B C".
                activity.genderText.setText(info.countryName + " " + info.provinceName + " " + info.cityName);

            } else if (type == 2) {
                activity.userInfo.birthday = info.birthday;
                activity.userInfo.birthdayLabel = info.birthdayLabel;

                activity.birthdayText.setText(info.birthdayLabel);
            } else if (type == 3) {
                activity.userInfo.schoolId = info.schoolId;
                activity.userInfo.schoolName = info.schoolName;

                activity.userInfo.majorId = info.majorId;
                activity.userInfo.majorName = info.majorName;

                activity.userInfo.degreeId = info.degreeId;
                activity.userInfo.degreeName = info.degreeName;

                activity.schoolText.setText(info.schoolName + " " + info.majorName + " " + info.degreeName);
            }

        } else {
            //提示
            if (result.label != null) {
                JingYingHuiApplication.showToast(result.label);
            } else {
                JingYingHuiApplication
                        .showToastById(R.string.personal_detail_toast_set_info_error);
            }
        }
    }

    @Override
    public void onStatus(boolean isStart, String label) {
        if (activity.isFinishing()) {
            return;
        }

        activity.progressView.setVisibility(View.GONE);

        // A failed start shows a toast only while the network is connected.
        if (!isStart) {
            JingYingHuiApplication.getInstance().showToastIfConnected(2131231116);
        }
    }
}
