/*
 * Fills the red-packet detail screen from a GetRedPacketOrderRequest reply: the sender's avatar,
 * name, memo, progress, amount and the list of receivers. If the request fails it shows a toast
 * instead.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;

final class RedPacketDetailCallback implements ModelStatusCallback {
    private RedPacketdetailActivity activity;

    RedPacketDetailCallback(RedPacketdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String response) {
        // Both callbacks skip all work once the activity is finishing.
        if (!this.activity.isFinishing()) {
            GetRedPacketOrderRequest orderRequest = (GetRedPacketOrderRequest) request;
            GetRedPacketOrderRequest.RedPacketOrderInfo info = (GetRedPacketOrderRequest.RedPacketOrderInfo) orderRequest.getResult();
            // Only level 2000 counts as success; any other level shows the server's label as a
            // toast.
            if (info != null && info.level == 2000) {
                // custId is joined to "" so that a non-String id still forms the avatar key.
                this.activity.avatarView.loadUrlInternal(AppUtils.getAvatarUrl(ResourceKeys.firstKey, info.custId + "", Codes.avatarSize), true);
                this.activity.nameView.setText(info.custName);
                this.activity.timeView.setText(info.memo);
                this.activity.statusView.setText(info.receiveProgress);
                // An empty amount hides the field rather than showing a bare "¥".
                if (TextUtils.isEmpty(info.amount)) {
                    this.activity.amountView.setVisibility(View.GONE);
                } else {
                    this.activity.amountView.setVisibility(View.VISIBLE);
                    this.activity.amountView.setText("¥" + info.amount);
                }

                // A null receive list leaves the adapter's current rows unchanged.
                if (info.receiveList != null) {
                    this.activity.adapter.setItems(info.receiveList);
                }
            } else {
                // A null result shows no toast at all.
                if (info != null) {
                    JingYingHuiApplication.showToastIfNetwork(info.label);
                }

            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String response) {
        if (!this.activity.isFinishing()) {
            // onStatus reports a connection problem with the checkconn text.
            JingYingHuiApplication.showToastIfConnected(R.string.checkconn);
        }
    }
}
