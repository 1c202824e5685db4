/*
 * Handles the response to a red-packet grab. It always posts message 0 to the activity handler
 * first. Then, on level 2000, it either opens the packet detail screen (status 1) or shows the
 * result layout with the server memo (status 2). A request failure posts the same message and
 * closes the dialog activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;

/**
 * Rob packet callback
 */
final class RobRedPacketCallback implements ModelStatusCallback {
    
    private RobRedPacketDialogActivity activity;
    
    RobRedPacketCallback(RobRedPacketDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        
        // A finishing activity gets nothing, not even message 0.
        if(activity.isFinishing()) {
            return;
        }
        
        // Sent before the response is examined, so it reaches the handler whatever the outcome.
        Message clearMsg = activity.handler.obtainMessage();
        clearMsg.what = 0;
        activity.handler.sendMessage(clearMsg);

        ReceiveRedPacketRequest rrbRequest = (ReceiveRedPacketRequest) request;
        ReceiveRedPacketRequest.ReceiveRedPacketResponse response = (ReceiveRedPacketRequest.ReceiveRedPacketResponse) rrbRequest.getResult();

        if (null != response && 2000 == response.level) {
            
            // 跳到详情页
            if (response.status == 1) {
                Intent intent = new Intent(activity, RedPacketdetailActivity.class);
                intent.putExtra("order_no", activity.orderNo);
                activity.startActivity(intent);
                // The dialog finishes after starting the detail screen, so back navigation does
                // not return to it.
                activity.finish();
            } else if (response.status == 2) // 显示领取结果界面
            {
                activity.resultLayout.setVisibility(View.VISIBLE);
                activity.messageView.setText(response.memo);
                activity.openButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String status) {
        
        // Unlike onModelResult, this has no isFinishing check; the message and finish run every
        // time.
        Message clearMsg = activity.handler.obtainMessage();
        clearMsg.what = 0;
        activity.handler.sendMessage(clearMsg);
        activity.finish();
    }
}
