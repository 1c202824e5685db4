/*
 * Receives the result of a SetCustInfoUpdateRequest sent from MeDetailActivity. On success it
 * copies one group of fields, chosen by type, from the submitted info into the activity's
 * userInfo. A failure reply shows the server's dialog text or a fallback message, and a network
 * failure shows the request-failed message. Both callbacks first return early if the activity is
 * finishing, then hide the progress view.
 */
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
    public void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // A finishing activity's views and data are left alone, so a late reply does nothing.
        if (activity.isFinishing()) {
            return;
        }

        activity.progressView.setVisibility(View.GONE);

        // The cast assumes the callback was registered only on a SetCustInfoUpdateRequest.
        SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) ((SetCustInfoUpdateRequest) request).getResult();

        // A null result returns without any toast; the progress view is already hidden.
        if (result == null) {
            return;
        }

        if (result.level == 2000) {

            //成功
            // Kinds as MeDetailActivity submits them: 1 home address, 2 school, 3 current
            // address.
            if (type == 1) {
                // Only userInfo changes for this kind; no text view is refreshed here.
                activity.userInfo.hometownProvinceId = info.hometownProvinceId;
                activity.userInfo.hometownCityId = info.hometownCityId;
                activity.userInfo.homeDistrictId = info.homeDistrictId;

                activity.userInfo.homeProvinceName = info.homeProvinceName;
                activity.userInfo.homeCityName = info.homeCityName;
                activity.userInfo.homeDistrictName = info.homeDistrictName;

            } else if (type == 2) {
                activity.userInfo.schoolId = info.schoolId;
                activity.userInfo.schoolName = info.schoolName;

                // School is the only kind whose on-screen text is updated directly in this
                // callback.
                activity.schoolText.setText(info.schoolName);
            } else if (type == 3) {
                activity.userInfo.provinceId = info.provinceId;
                activity.userInfo.cityId = info.cityId;
                activity.userInfo.districtId = info.districtId;

                activity.userInfo.provinceName = info.provinceName;
                activity.userInfo.cityName = info.cityName;
                // The district name of the current address is stored in the county field.
                activity.userInfo.county = info.county;
            }

        } else {
            //提示
            if (result.label != null) {
                // The server's own message takes priority; the generic resource string is shown
                // only when label is null.
                JingYingHuiApplication.showToast(result.label);
            } else {
                JingYingHuiApplication
                        .showToastById(R.string.personal_detail_toast_set_info_error);
            }
        }
    }

    @Override
    public void onStatus(boolean fromCache, String msg) {
        if (activity.isFinishing()) {
            return;
        }

        activity.progressView.setVisibility(View.GONE);

        // The toast is shown only when no cached data was shown; offline it is the network error.
        if (!fromCache) {
            // Hiding the progress view above happens even when a cached result was shown.
            JingYingHuiApplication.getInstance().showToastIfConnected(R.string.request_failed);
        }
    }
}
