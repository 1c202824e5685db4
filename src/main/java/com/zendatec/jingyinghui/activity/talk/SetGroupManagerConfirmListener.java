/*
 * Confirm-button handler for SetGroupManagerActivity. It opens the manager menu through the
 * activity's static showManagerMenu, but only when selectedIds is non-null and holds at least one
 * id.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class SetGroupManagerConfirmListener implements View.OnClickListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerConfirmListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.selectedIds == null || activity.selectedIds.size() <= 0) {
            return;
        }
        SetGroupManagerActivity.showManagerMenu(activity);
    }
}
