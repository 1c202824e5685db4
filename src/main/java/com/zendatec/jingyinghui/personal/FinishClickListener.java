/*
 * Closes the wallet screen when its back control is clicked, by calling finish on the
 * MyWalletActivity it was built with.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private MyWalletActivity activity;

    FinishClickListener(MyWalletActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
