// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry). In place of
// Alipay's pay screen, pay answers at once with Alipay's result string: unpaid, as if the user
// cancelled (resultStatus 6001), unless a test called answerNextPaid() first, then paid (9000) once.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean nextPaid;

    /**
     * The activity is unused here; the SDK shows its pay screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** Blocks the calling thread until the payment ends, in the real SDK; here it ends at once. */
    public String pay(String orderInfo) {
        if (nextPaid) {
            nextPaid = false;
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** For tests only: the next order answers paid (resultStatus 9000), once. */
    public static void answerNextPaid() {
        nextPaid = true;
    }
}
