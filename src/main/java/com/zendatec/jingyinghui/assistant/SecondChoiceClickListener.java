/*
 * Click handler that sets applyMode to 0 on ApplyAssistantActivity, selects the second type label
 * and shows only the second section, the reverse of FirstChoiceClickListener's mode 1.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class SecondChoiceClickListener implements View.OnClickListener {
    private ApplyAssistantActivity activity;
    SecondChoiceClickListener(ApplyAssistantActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.applyMode = 0;
        this.activity.typeTextOne.setSelected(false);
        this.activity.typeTextTwo.setSelected(true);
        this.activity.firstSectionLayout.setVisibility(View.GONE);
        this.activity.secondSectionLayout.setVisibility(View.VISIBLE);
    }
}
