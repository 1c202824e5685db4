/*
 * Click handler that closes the information report screen by finishing the activity passed to it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private InfoReportActivity activity;

    FinishClickListener(InfoReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
