/*
 * Shares the invite page to a WeChat chat. It resets shareToTimeline to false, since a moments tap
 * may have left it true, then calls getShareUrl.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class WechatShareClickListener implements View.OnClickListener {
    private InviteFriendActivity activity;

    WechatShareClickListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareChannel = "wechat";
        this.activity.shareToTimeline = false;
        this.activity.getShareUrl();
    }
}
