/*
 * Runs when the delete dialog is confirmed. It dismisses the dialog, clears the chat history
 * through the activity held by the TalkPersonalDetailDeleteListener, and then shows the success
 * toast.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class TalkPersonalDetailDialogConfirmListener implements
        DialogInterface.OnClickListener {
    private TalkPersonalDetailDeleteListener listener;

	TalkPersonalDetailDialogConfirmListener(
	        TalkPersonalDetailDeleteListener listener) {
	    this.listener = listener;
    }

	@Override
    public final void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	    listener.activity.clearChatHistory();
	    JingYingHuiApplication.showToastById(R.string.delete_successful);
    }
}
