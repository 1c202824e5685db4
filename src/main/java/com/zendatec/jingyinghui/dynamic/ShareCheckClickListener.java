/*
 * Likes the selected feed unless the current user already appears in its likes, found by comparing
 * each NameValue's name with the stored custId. A feed the user already liked shows a toast
 * instead, and the popup is dismissed either way.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.NameValue;

final class ShareCheckClickListener implements View.OnClickListener {
    private DynamicActivity activity;

    ShareCheckClickListener(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    @Override
    public final void onClick(View v) {
        boolean isLike = false;
        // A null likes list counts as not liked.
        if (this.activity.selectedFeed.likes != null) {
            for (NameValue n : this.activity.selectedFeed.likes) {
                if (n.name.equals(JingYingHuiApplication.appPrefs.getCustId())) {
                    isLike = true;
                }
            }
        }
        if (!isLike) {
            this.activity.likeFeed();
        } else {
            JingYingHuiApplication.showToastById(R.string.dynamic_like);
        }
        this.activity.popupWindow.dismiss();
    }
}
