/*
 * Shows the invite-friends share screen. Each share entry point sets shareChannel, and for WeChat
 * also shareToTimeline, before calling getShareUrl. getShareUrl fills the inherited shareInfo and,
 * only for the "wechat" channel, calls shareWebpage once the WeChat app is found installed. The
 * contacts entry goes through InviteContactsClickListener, and close finishes the activity.
 */
package com.zendatec.jingyinghui.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.data.AppPreferences;
import com.zendatec.jingyinghui.share.ShareBaseActivity;
import com.zendatec.jingyinghui.share.ShareInfo;
import com.zendatec.jingyinghui.widget.MessageDialog;

public class InviteFriendActivity extends ShareBaseActivity implements View.OnClickListener {
    String shareChannel;
    /**
     * Stays set between clicks, so each WeChat listener writes it explicitly: true for moments,
     * false for chat.
     */
    boolean shareToTimeline = false;

    @Override
    public void onClick(View v) {
        // Only the facebook layout is routed here; the other entries have their own listeners.
        switch (v.getId()) {
            case R.id.facebook_layout /* 2131427624 */:
                this.shareChannel = "facebook";
                getShareUrl();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ((TextView) findViewById(R.id.textView)).setText(R.string.invite_friends_screen_title);
        ((LinearLayout) findViewById(R.id.facebook_layout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.contacts_layout)).setOnClickListener(new InviteContactsClickListener(this));
        findViewById(R.id.friends_circle_layout).setOnClickListener(new WechatMomentsClickListener(this));
        findViewById(R.id.close_btn).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.wechat_layout).setOnClickListener(new WechatShareClickListener(this));
    }

    /**
     * OK sits on the negative button and leads to ConfirmContactsDialogListener; cancel sits on
     * the positive one.
     */
    static void showUploadContactsDialog(InviteFriendActivity activity) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle(R.string.dialog_tip_title);
        builder.setMessage(activity.getResources().getString(R.string.upload_contacts_msg));
        builder.setNegativeButton(R.string.ok, new ConfirmContactsDialogListener(activity));
        builder.setPositiveButton(R.string.cancel, new DismissDialogListener());
        builder.create().show();
    }

    final void getShareUrl() {
        this.shareInfo.title = getString(R.string.invite_friends_share_title);
        this.shareInfo.description = getString(R.string.invite_friends_share_content);
        // summary reuses the title; url is the host from AppUtils.serverHost with "/app" appended.
        this.shareInfo.summary = this.shareInfo.title;
        ShareInfo shareInfo = this.shareInfo;
        AppPreferences appPreferences = JingYingHuiApplication.userData;
        shareInfo.url = AppUtils.serverHost("http://www.share-site.example") + "/app";
        // For any channel other than "wechat" the method ends after filling shareInfo.
        if ("wechat".equals(this.shareChannel)) {
            if (this.wxApi.isWXAppInstalled()) {
                shareWebpage(this.shareToTimeline);
            } else {
                JingYingHuiApplication.showToastById(R.string.wechat_client_inavailable);
            }
        }
    }
}
