package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

/**
 * Custom callback for profile update, to handle result properly.
 */
final class SelectItemCallback implements ModelStatusCallback {
    /**
     * The calling activity, who dispatches this callback. Used for activity-
     * specific behavior.
     */
    private ChangeSelectItemActivity activity;

    /**
     * Construct the callback with an activity parameter, to make use of
     * the activity-specific data fields and/or methods.
     *
     * @param activity the calling activity
     */
    SelectItemCallback(ChangeSelectItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // Nothing is done for a result that arrives after the activity started finishing.
        if (!activity.isFinishing() ) {
            // Hides the content view whether the request succeeded or failed.
            activity.contentView.setVisibility(View.GONE);
            SetCustInfoUpdateRequest myrequest = (SetCustInfoUpdateRequest) request;
            SetCustInfoUpdateRequest.CustInfoResult result = (SetCustInfoUpdateRequest.CustInfoResult) myrequest.getResult();
            if (result != null) {
                if (result.level == 2000) {
                    Intent intent = new Intent(activity, MeDetailActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MeDetailActivity, which
                    // gets the result in onNewIntent, and clears any activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("result_code", activity.counter);
                    intent.putExtra("value", activity.pendingValue);
                    activity.startActivity(intent);
                    // Close the current activity
                    activity.finish();
                } else if (result.label != null) {
                    // Use API-provided error message
                    JingYingHuiApplication.showToast(result.label);
                } else {
                    // Use default error message
                    JingYingHuiApplication.showToastById(R.string.custinfo_fetch_failure_msg);
                }
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        if (!activity.isFinishing()) {
            activity.contentView.setVisibility(View.GONE);
            // The failure toast is shown only when no cached data was shown; offline the network
            // error is shown instead.
            if (!fromCache) {
                JingYingHuiApplication.getInstance().showToastIfConnected(R.string.dictionary_pull_noticial_msg);
            }
        }
    }
}
