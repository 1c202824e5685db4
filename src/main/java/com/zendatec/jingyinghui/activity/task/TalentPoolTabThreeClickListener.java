/*
 * Sets the activity's pageSize to 3 and then selects tabDone; the value is set first so it is in
 * place when selectTab runs.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TalentPoolTabThreeClickListener implements View.OnClickListener {

    private TalentPoolActivity activity;

    TalentPoolTabThreeClickListener(final TalentPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.pageSize = 3;

        this.activity.selectTab(this.activity.tabDone);
    }

}
