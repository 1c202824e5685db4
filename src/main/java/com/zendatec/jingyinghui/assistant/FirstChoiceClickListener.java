/*
 * Click handler that sets applyMode to 1 on ApplyAssistantActivity, selects the first type label
 * and shows only the first section; SecondChoiceClickListener does the reverse with mode 0.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class FirstChoiceClickListener implements View.OnClickListener {
    private ApplyAssistantActivity activity;
    FirstChoiceClickListener(ApplyAssistantActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.applyMode = 1;
        this.activity.typeTextOne.setSelected(true);
        this.activity.typeTextTwo.setSelected(false);
        this.activity.firstSectionLayout.setVisibility(View.VISIBLE);
        this.activity.secondSectionLayout.setVisibility(View.GONE);
    }
}
