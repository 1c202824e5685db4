/*
 * Resets the input panel from reply-to-a-user mode back to a plain comment: it closes the popup,
 * clears the hint and the reply target, then shows the input again.
 */
package com.zendatec.jingyinghui.dynamic;

import android.view.View;

final class ClearReplyClickListener implements View.OnClickListener {
    private DynamicActivity activity;

    ClearReplyClickListener(DynamicActivity dynamicActivity) {
        this.activity = dynamicActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
        this.activity.inputEdit.setHint("");
        this.activity.replyToId = "0";
        this.activity.isReplying = false;
        this.activity.showInputPanel();
    }
}
