/*
 * Click handler that asks PublishTaskActivity to finish through finishWithDelay instead of closing
 * at once.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;

final class PublishTaskClickListener implements View.OnClickListener {
    private PublishTaskActivity activity;

    PublishTaskClickListener(PublishTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithDelay();
    }
}
