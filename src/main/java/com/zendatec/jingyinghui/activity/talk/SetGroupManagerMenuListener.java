package com.zendatec.jingyinghui.activity.talk;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

/**
 * Choice 0 sends mode 1 and any other choice sends mode 2, both for activity.toCustId.
 */
final class SetGroupManagerMenuListener implements IndexSelectListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerMenuListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int which) {
        if (which == 0) {
            SetGroupManagerActivity.access$4800(activity,
                                                1,
                                                activity.toCustId,
                                                SetGroupManagerActivity.access$5100(activity));
        } else {
            SetGroupManagerActivity.access$5100(activity);
            SetGroupManagerActivity.access$4800(activity,
                                                2,
                                                activity.toCustId,
                                                SetGroupManagerActivity.access$5100(activity));
        }
    }

}
