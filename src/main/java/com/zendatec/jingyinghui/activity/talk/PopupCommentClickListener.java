/*
 * Handles the popup's comment action on a dynamic: dismisses the popup and resets the reply target
 * (empty hint, replyToId "0", replyingToComment false), so no earlier comment reply carries over,
 * then opens the reply input.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class PopupCommentClickListener implements View.OnClickListener {
    private UserDynamicActivity activity;

    PopupCommentClickListener(UserDynamicActivity act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.popupWindow.dismiss();
        this.activity.inputEdit.setHint("");
        this.activity.replyToId = "0";
        this.activity.replyingToComment = false;
        this.activity.showReplyInput();
    }
}
