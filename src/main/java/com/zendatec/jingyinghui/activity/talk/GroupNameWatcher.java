/*
 * Watches the group name field and asks the group creation screen to recompute its submit state on
 * every text change. The before-change and after-change callbacks do nothing.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameWatcher implements TextWatcher {
    private LaunchGroupActivity activity;

    GroupNameWatcher(LaunchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                 int count) {
        activity.updateSubmitState();

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                     int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
