/*
 * Sets the header cover of the dynamics page from a background picture request. A level 2000
 * result with a non-empty url loads that image into headerCover and hides headerLayout (8 is
 * View.GONE). A failed request, any other level, or an empty or null url falls back to the
 * bg_dynamic_def drawable.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.dynamic.DynamicBgPicRequest;

final class LoadHeaderImageCallback implements ModelStatusCallback {
    private UserDynamicActivity activity;

    LoadHeaderImageCallback(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onModelResult(ApiRequest request, boolean fromCache, String message) {
        DynamicBgPicRequest.DynamicBgPicResult result = (DynamicBgPicRequest.DynamicBgPicResult) ((DynamicBgPicRequest) request).getResult();
        if (result == null || result.level != 2000) {
            this.activity.headerCover.setBackgroundResource(R.drawable.bg_dynamic_def);
        } else if (!"".equals(result.url) && result.url != null) {
            this.activity.headerCover.loadImage(result.url);
            this.activity.headerLayout.setVisibility(8);
        } else {
            this.activity.headerCover.setBackgroundResource(R.drawable.bg_dynamic_def);
        }
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onStatus(boolean fromCache, String message) {
        this.activity.headerCover.setBackgroundResource(R.drawable.bg_dynamic_def);
    }
}
