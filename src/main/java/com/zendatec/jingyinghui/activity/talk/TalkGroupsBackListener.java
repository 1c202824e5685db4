/*
 * Back-button handler for TalkGroupsListActivity. It calls the activity's static markLoadFinished
 * before finishing the activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkGroupsBackListener implements View.OnClickListener {
    private TalkGroupsListActivity activity;

    TalkGroupsBackListener(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TalkGroupsListActivity.markLoadFinished(activity);
        activity.finish();
    }
}
