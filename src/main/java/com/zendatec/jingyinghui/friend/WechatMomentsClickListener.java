/*
 * Shares the invite page to WeChat moments. It sets shareToTimeline and the "wechat" channel
 * first, because getShareUrl reads both fields.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class WechatMomentsClickListener implements View.OnClickListener {
    private InviteFriendActivity activity;

    WechatMomentsClickListener(InviteFriendActivity inviteFriendActivity) {
        this.activity = inviteFriendActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareToTimeline = true;
        this.activity.shareChannel = "wechat";
        this.activity.getShareUrl();
    }
}
