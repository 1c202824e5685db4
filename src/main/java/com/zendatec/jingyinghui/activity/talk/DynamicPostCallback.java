/*
 * Reacts to a like request for the activity's selectedItem. On a level 2000 reply it builds a
 * NameValue for the current user, adds it to the item's likes and redraws the like names in
 * selectedReplyBar and selectedReplyText. Any other result, or a missing BaseInfo, is ignored, and
 * a failed request shows the like-failed toast when connected.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.dynamic.LikeFeedRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.entities.NameValue;

import java.util.ArrayList;

final class DynamicPostCallback implements ModelStatusCallback {
    private UserDynamicActivity activity;

    DynamicPostCallback(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onModelResult(ApiRequest taskRequest, boolean fromCache, String message) {
        LikeFeedRequest request = (LikeFeedRequest) taskRequest;
        BaseInfo result = request.getBaseInfo();
        if (result == null || result.level != 2000) {
            return;
        }
        // name holds the user's customer id from app prefs and value the display name from user
        // data.
        NameValue item = new NameValue();
        item.name = JingYingHuiApplication.appPrefs.getCustId();
        item.value = JingYingHuiApplication.userData.getCustName();
        JingYingHuiApplication.appPrefs.commit();
        AppUtils.getAvatarUrl("l4", JingYingHuiApplication.appPrefs.getCustId(), 4);
        // A null list is created holding just this entry; an existing list gets the entry at index
        // 0, so the newest like is listed first.
        if (this.activity.selectedItem.likes == null) {
            this.activity.selectedItem.likes = new ArrayList<>();
            this.activity.selectedItem.likes.add(item);
        } else {
            this.activity.selectedItem.likes.add(0, item);
        }
        // selectedItem is read again here, so it must still be the liked item when this result
        // arrives.
        UserDynamicActivity.showLikeNames(this.activity.selectedItem, this.activity.selectedReplyBar, this.activity.selectedReplyText);
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onStatus(boolean fromCache, String message) {
        JingYingHuiApplication.showToastIfConnected(R.string.like_failed);
    }
}
