/*
 * Opens PictureShowActivity on the signed-in user's own avatar when the view is clicked. The
 * customer id from the app preferences yields a large and a small avatar URL. These go into the
 * intent as one-element image lists, along with the id and the user's name.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

/**
 * Shows the own avatar full screen as a single-image gallery.
 */
final class PictureShowClickListener implements View.OnClickListener {

    /**
     * The activity that builds the intent and starts the picture screen; it is held for as long as
     * the listener lives.
     */
    private MeDetailActivity activity;

    PictureShowClickListener(MeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String custId = JingYingHuiApplication.appPrefs.getCustId();
        ArrayList<String> imageList = new ArrayList<String>();
        ArrayList<String> imageListSmall = new ArrayList<String>();
        // The big and small URLs go at the same index in the two lists.
        String bigUrl = AppUtils.getAvatarUrl(ResourceKeys.secondKey, custId, Codes.avatarType);
        String smallUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey, custId, Codes.avatarType);
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("cust_id", custId);
        intent.putExtra("cust_name", JingYingHuiApplication.userData.getName());
        // content names the image shown first, the large URL, which is also entry 0 of imgList.
        intent.putExtra("content", bigUrl);
        imageList.add(bigUrl);
        imageListSmall.add(smallUrl);
        intent.putStringArrayListExtra("imgList", imageList);
        intent.putStringArrayListExtra("imgListSmall", imageListSmall);
        activity.startActivity(intent);
    }
}
