package com.zendatec.activity.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Calls Alipay's PayTask.pay with the prepared order string on this thread. It then posts the
 * returned string to the partner's handler as a what=1 message, which PayResultHandler parses.
 */
final class PayThread extends Thread {
    private ExternalPartner partner;
    private final String orderInfo;

    PayThread(ExternalPartner partner, String orderInfo) {
    	this.partner = partner;
    	this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        String result = new PayTask(this.partner).pay(this.orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        partner.handler.sendMessage(msg);
    }
}
