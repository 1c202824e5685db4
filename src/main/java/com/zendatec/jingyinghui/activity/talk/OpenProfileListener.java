/*
 * On click, converts the activity's pageIndex to a long and starts the intent that the
 * application's createIntentForUser builds for that user id.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class OpenProfileListener implements View.OnClickListener {
    private TalkDetailNotJoinActivity activity;

    OpenProfileListener(TalkDetailNotJoinActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(this.activity.pageIndex).longValue()));
    }
}
