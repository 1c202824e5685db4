/*
 * Opens the voucher list from the wallet screen. It first clears the unread count for key 54 and
 * hides the wallet's badge, then starts MyVouchersListActivity.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class VouchersClickListener implements View.OnClickListener {

    private MyWalletActivity activity;

    VouchersClickListener(MyWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
     // 标记代金券消息已读
        JingYingHuiApplication.userData.clearUnread(54);
        activity.badgeView.setVisibility(View.GONE);
        Intent intent = new Intent(activity,MyVouchersListActivity.class);
        activity.startActivity(intent);
    }

}
