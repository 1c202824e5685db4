/*
 * Sets the activity's pageSize to 1 and then selects tabAll; the value is set first so it is in
 * place when selectTab runs.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class TalentPoolTabOneClickListener implements View.OnClickListener {

    private TalentPoolActivity activity;

    TalentPoolTabOneClickListener(final TalentPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.pageSize = 1;

        this.activity.selectTab(this.activity.tabAll);

    }
}
