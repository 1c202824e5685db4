/*
 * Contract for a dialog that hands back text input with a tag and reports confirmation.
 */
package com.alvotor.callback;

public interface DialogCallback {
    void onInput(String tag, String input);
    void onConfirm();
}
