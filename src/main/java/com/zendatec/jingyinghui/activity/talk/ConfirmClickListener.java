/*
 * Click handler on the group creation screen that opens the photo source dialog through
 * showPhotoSourceDialog.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private LaunchGroupActivity activity;

    ConfirmClickListener(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showPhotoSourceDialog();
    }
}
