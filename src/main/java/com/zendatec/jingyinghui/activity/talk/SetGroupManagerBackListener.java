/*
 * Back-button handler whose only action is to finish SetGroupManagerActivity; the current
 * selections are not handled here.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class SetGroupManagerBackListener implements View.OnClickListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerBackListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
