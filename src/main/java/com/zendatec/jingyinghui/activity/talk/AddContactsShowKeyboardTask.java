/*
 * Shows the soft keyboard for the activity's contentInput when the task runs, asking the system
 * input method service with flag 2 (InputMethodManager.SHOW_FORCED).
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class AddContactsShowKeyboardTask extends TimerTask {
    /**
     * Held only to reach contentInput when the task runs.
     */
    private AddContactsVerificationActivity activity;

    AddContactsShowKeyboardTask(AddContactsVerificationActivity act) {
        this.activity = act;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        ((InputMethodManager) this.activity.contentInput.getContext().getSystemService("input_method")).showSoftInput(this.activity.contentInput, 2);
    }
}
