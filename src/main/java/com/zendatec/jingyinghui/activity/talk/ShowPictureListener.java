/*
 * Opens the picture viewer on the team account's avatar. It builds two avatar URLs for the fixed
 * id 10000, one from the second resource key and one from the first. The second-key URL is sent as
 * content and as the only entry of imgList, and the first-key URL as the only entry of
 * imgListSmall, along with the team id and display name.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;
import com.zendatec.jingyinghui.views.PictureShowActivity;

import java.util.ArrayList;

final class ShowPictureListener implements View.OnClickListener {
    private JYHTeamActivity activity;

    ShowPictureListener(JYHTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> imageList = new ArrayList<String>();
        ArrayList<String> imageListSmall = new ArrayList<String>();
        String bigUrl = AppUtils.getAvatarUrl(ResourceKeys.secondKey,
                "10000", Codes.avatarType);
        String smallUrl = AppUtils.getAvatarUrl(ResourceKeys.firstKey,
                "10000", Codes.avatarType);
        Intent intent = new Intent(activity,
                PictureShowActivity.class);
        intent.putExtra("cust_id", "10000");
        String name = activity.getResources().getString(R.string.jing_ying_hui_team);
        intent.putExtra("cust_name", name);
        intent.putExtra("content", bigUrl);
        imageList.add(bigUrl);
        imageListSmall.add(smallUrl);
        // Each list holds exactly one entry, so index 0 of both lists refers to the same picture.
        intent.putStringArrayListExtra("imgList",
                imageList);
        intent.putStringArrayListExtra("imgListSmall",
                imageListSmall);
        activity.startActivity(intent);
    }
}
