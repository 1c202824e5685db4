package com.zendatec.jingyinghui.personal;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.assistant.AmountRequest;

/**
 * Receives the wallet balance reply for MyWalletActivity. A result with level 2000 stores the
 * amount in balance and shows it prefixed with ¥. A status report that is not from cache shows a
 * toast. Both paths do nothing once the activity is finishing.
 */
final class WalletBalanceCallback implements ModelStatusCallback {

    private MyWalletActivity activity;

    WalletBalanceCallback(MyWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String url) {
        // The activity may close while the request runs; returning early avoids writing to a
        // screen that is going away.
        if(activity.isFinishing()){
            return;
        }
        AmountRequest.AmountResponse response = (AmountRequest.AmountResponse) ((AmountRequest)request).getResult();
        // A null result or any other level leaves the previous balance and text in place.
        if(response != null && response.level == 2000){
            activity.balance=response.amount;
            activity.balanceView.setText("¥"+response.amount);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        // Shows the toast only when no cached data was shown and the screen is still open.
        if(activity.isFinishing() || fromCache){
            return;
        }
        JingYingHuiApplication.getInstance().showToastIfConnected(R.string.data_null_msg);
    }

   
}
