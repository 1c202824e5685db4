/*
 * Confirm action for clearing the team conversation. It dismisses the dialog, deletes the stored
 * conversation between the current user and the fixed id 10000, and resets that chat's message
 * count. It then broadcasts the clear action and shows a success toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ConfirmClearListener implements DialogInterface.OnClickListener {
    private ClearDialogListener parent;

    ConfirmClearListener(ClearDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Long.valueOf throws NumberFormatException if the stored customer id is not a decimal
        // number.
        parent.activity.teamStore.deleteConversation(
                Long.valueOf(
                        JingYingHuiApplication.appPrefs.getCustId()).longValue(),
                10000L);
        parent.activity.teamInfoStore.resetMsgCount(10000L, 1);

        Intent intent = new Intent("com.zendatec.jingyinghui.message.CLEAR_PERSONL_TALK_MSG_ACTION");
        parent.activity.sendBroadcast(intent);
        JingYingHuiApplication.showToastById(R.string.delete_success);
    }
}
