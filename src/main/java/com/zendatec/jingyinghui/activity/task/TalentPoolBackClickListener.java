/*
 * Finishes TalentPoolActivity on click, returning to the screen that started it.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

//back button event.
final class TalentPoolBackClickListener implements View.OnClickListener {

    private TalentPoolActivity activity;

    TalentPoolBackClickListener(final TalentPoolActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }

}
