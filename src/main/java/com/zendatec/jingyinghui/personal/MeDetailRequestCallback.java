/*
 * Applies the reply to the own-profile request to MeDetailActivity. Nothing happens once the
 * activity is finishing; otherwise the progress view is hidden first. On level 2000 with profile
 * data, the profile is stored on the activity, the text fields are filled and the large avatar is
 * loaded. A failed level or missing data shows the server label or a default message. A status
 * failure shows the default message only when it did not come from cache.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.UserInfo;
import com.zendatec.jingyinghui.request.CustInfoRequest;

/**
 * Fills the profile form once the own profile (getCustInfo) has loaded.
 */
final class MeDetailRequestCallback implements ModelStatusCallback {

    private MeDetailActivity activity;

    MeDetailRequestCallback(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // Checked before any view is touched, so a closing screen is left alone.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressView.setVisibility(View.GONE);

        CustInfoRequest.CustInfoResult result = (CustInfoRequest.CustInfoResult) ((CustInfoRequest) request).getResult();
        // A null result returns quietly, with the progress already hidden.
        if (result == null) {
            return;
        }
        if (result.level != 2000 || result.info == null) {
            if (result.label != null) {
                JingYingHuiApplication.showToast(result.label);
            } else {
                JingYingHuiApplication.showToastById(R.string.custinfo_fetch_failure_msg);
            }
            return;
        }

        UserInfo info = result.info;
        activity.userInfo = info;

        activity.nameText.setText(info.name);
        // Only 1 and 2 set a gender; other values leave the text as it was.
        if (info.sex == 1) {
            activity.genderText.setText(R.string.me_detail_gender_male);
        } else if (info.sex == 2) {
            activity.genderText.setText(R.string.me_detail_gender_female);
        }
        // An age or height of "0" counts as unset.
        if (!"0".equals(info.age)) {
            activity.ageText.setText(info.age);
        }
        if (!"0".equals(info.bodyHeight)) {
            activity.heightText.setText(info.bodyHeight);
        }
        activity.birthdayText.setText(info.birthdayLabel);
        activity.schoolText.setText(info.schoolName);
        activity.majorText.setText(info.major);
        activity.specialtyText.setText(info.specialty);
        activity.introduceText.setText(info.introduce);
        activity.companyText.setText(info.company);
        activity.jobText.setText(info.job);
        activity.industryIntroText.setText(info.companyInfo);
        activity.interestText.setText(info.interest);
        activity.industryText.setText(info.industryName);
        activity.luxuryText.setText(info.luxuryBrandName);
        activity.constellationText.setText(info.constellationName);
        activity.emailText.setText(info.email);

        // The URL is built from the profile's custId with the "l4" size tag, the same entry the
        // avatar upload callback clears and reloads.
        activity.avatarImage.loadUrl(AppUtils.getAvatarUrl("l4", info.custId, 4));
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressView.setVisibility(View.GONE);
        // Failures of a cached load stay silent.
        if (!fromCache) {
            JingYingHuiApplication.getInstance().showToastIfConnected(R.string.custinfo_fetch_failure_msg);
        }
    }
}
