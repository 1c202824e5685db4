/*
 * Opens a ChoiceDialog over the activity's typeOptions with no preselected entry (-1). The chosen
 * index goes to PublishTaskCategorySelectListener, which reaches the activity through this
 * listener's field.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

import com.zendatec.jingyinghui.widget.ChoiceDialog;

final class PublishTaskCategoryClickListener implements View.OnClickListener {
    PublishTaskActivity activity;

    PublishTaskCategoryClickListener(PublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChoiceDialog.show(activity, -1, activity.typeOptions, new PublishTaskCategorySelectListener(this));
    }
}
