/*
 * Sets the activity's pageSize to 2 and then selects tabPending; the value is set first so it is
 * in place when selectTab runs.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TalentPoolTabTwoClickListener implements View.OnClickListener {

    private TalentPoolActivity activity;

    TalentPoolTabTwoClickListener(final TalentPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.pageSize = 2;

        this.activity.selectTab(this.activity.tabPending);
    }

}
