/*
 * Click handler that closes the team screen by calling finish on the activity it holds.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FinishListener implements View.OnClickListener {
    private JYHTeamActivity activity;

    FinishListener(JYHTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
