/*
 * Opens the cash-out screen from the wallet. It passes the wallet's last loaded balance as the
 * "amount" extra.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.GetCashActivity;

final class GetCashClickListener implements View.OnClickListener {


    private MyWalletActivity activity;

    GetCashClickListener(MyWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity,GetCashActivity.class);
        // balance is null until WalletBalanceCallback has stored a successful reply, so an early
        // click sends a null amount.
        intent.putExtra("amount", activity.balance);//余额
        // MyWalletActivity.onActivityResult reloads the balance when code 888 comes back, so both
        // places must use the same number.
        activity.startActivityForResult(intent, 888);
    }

}
