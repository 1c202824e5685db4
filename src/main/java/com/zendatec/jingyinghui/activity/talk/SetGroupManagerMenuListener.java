/*
 * Menu handler on SetGroupManagerActivity that sends a set-admin request for toCustId with the
 * joined selected ids; index 0 sends operation code 1 and any other index sends 2.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class SetGroupManagerMenuListener implements IndexSelectListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerMenuListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int which) {
        // Only index 0 is tested, so every entry past the first sends code 2.
        if (which == 0) {
            SetGroupManagerActivity.setGroupAdmin(activity,
                                                1,
                                                activity.toCustId,
                                                SetGroupManagerActivity.joinSelectedIds(activity));
        } else {
            SetGroupManagerActivity.joinSelectedIds(activity);
            SetGroupManagerActivity.setGroupAdmin(activity,
                                                2,
                                                activity.toCustId,
                                                SetGroupManagerActivity.joinSelectedIds(activity));
        }
    }

}
