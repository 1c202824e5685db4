/*
 * On click, records the join request through TalkDetailNotJoinActivity.markJoinRequested, then
 * finishes the activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    private TalkDetailNotJoinActivity activity;

    FinishActivityListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        TalkDetailNotJoinActivity.markJoinRequested(this.activity);
        this.activity.finish();
    }
}
