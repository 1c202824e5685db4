/*
 * Closes MyVouchersListActivity on every click of the vouchers list's back button, with no other
 * checks.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

/**
 * Header back button of the vouchers list.
 */
final class MyVouchersCloseClickListener implements View.OnClickListener {

    private MyVouchersListActivity activity;

    MyVouchersCloseClickListener(MyVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
