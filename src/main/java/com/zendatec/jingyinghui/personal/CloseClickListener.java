/*
 * Closes the industry selection screen on click by finishing the activity given at construction.
 */
package com.zendatec.jingyinghui.personal;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private SelectIndustryActivity activity;

    CloseClickListener(SelectIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
