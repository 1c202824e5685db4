package com.zendatec.jingyinghui.personal;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task to show the soft keyboard.
 */
final class ShowKeyboardTask extends TimerTask {
    /**
     * Instance of the change edit item activity. Owns the input field.
     */
    private ChangeEditItemActivity activity;

    /**
     * Constructor to store a copy of the activity instance to use.
     *
     * @param activity calling activity
     */
    ShowKeyboardTask(ChangeEditItemActivity activity) {
        // The task runs on a timer thread but only reads the input field through this reference.
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Show the soft keyboard for the input field
        InputMethodManager imm = (InputMethodManager) activity
            .inputField.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not just until focus
        // moves.
        imm.showSoftInput(activity.inputField, InputMethodManager.SHOW_FORCED);
    }
}
