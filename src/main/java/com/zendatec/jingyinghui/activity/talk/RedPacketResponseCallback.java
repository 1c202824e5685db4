/*
 * Applies the result of a CheckOrderRequest to RobRedPacketDialogActivity. Both callbacks post
 * message 0 to the activity's handler; onModelResult does nothing once the activity is finishing,
 * while onStatus posts first and checks after. For an order with level 2000, it fills avatarView,
 * amountView and messageView, then picks the screen by statusId. Any other level shows the label
 * and closes the dialog.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.photo.ResourceKeys;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.constants.Codes;

/**
 * Response callback
 */
final class RedPacketResponseCallback implements ModelStatusCallback {
    
    /**
     * Owner 
     */
    private RobRedPacketDialogActivity activity;
    
    RedPacketResponseCallback(RobRedPacketDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
            String url) {
        
        if(activity.isFinishing()) {
            return;
        }
        
        Message clearMsg = activity.handler.obtainMessage();
        clearMsg.what = 0;
        activity.handler.sendMessage(clearMsg);
        
        CheckOrderRequest checkRequest = (CheckOrderRequest) request;
        CheckOrderRequest.RedPacketOrder ro = (CheckOrderRequest.RedPacketOrder) checkRequest.getResult();
        
        // A null order leaves the dialog open, with only message 0 posted.
        if (null != ro) {
            if (ro.level == 2000) {
                activity.avatarView.loadUrl(AppUtils.getAvatarUrl(ResourceKeys.firstKey, ro.custId, Codes.codeA));
                activity.amountView.setText(ro.custName);
                activity.messageView.setText(ro.memo);

                // 跳到详情页
                if (ro.statusId == 1) {
                    Intent intent = new Intent(activity, RedPacketdetailActivity.class);
                    intent.putExtra("order_no", activity.orderNo);
                    activity.startActivity(intent);
                    activity.finish();
                    // 显示领取结果界面
                } else if (ro.statusId == 2) {
                    // Status 2 shows the result panel and hides the open button, and status 0
                    // shows the panel while keeping the open button. Any other statusId changes no
                    // view.
                    activity.resultLayout.setVisibility(View.VISIBLE);
                    activity.openButton.setVisibility(View.GONE);
                } else if (ro.statusId == 0) {
                    activity.resultLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Any level other than 2000 shows the order's label through showToastIfNetwork and
                // then closes the dialog.
                JingYingHuiApplication.showToastIfNetwork(ro.label);
                activity.finish();
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String status) {
        
        // Posted before the isFinishing check, unlike in onModelResult, so message 0 goes out even
        // while the activity is closing.
        Message clearMsg = activity.handler.obtainMessage();
        clearMsg.what = 0;
        activity.handler.sendMessage(clearMsg);
        
        if(activity.isFinishing()) {
            return;
        }
        
        // The invalid_param toast is shown only when no cached copy was shown. The window closes
        // in both cases.
        if (!fromCache) {
            JingYingHuiApplication.showToastIfConnected(R.string.invalid_param);
        }
        
        // 关闭窗口
        activity.finish();
    }
}
