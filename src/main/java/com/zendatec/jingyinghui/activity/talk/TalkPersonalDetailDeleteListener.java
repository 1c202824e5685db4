/*
 * Asks for confirmation before clearing the chat history on TalkPersonalDetailActivity. It builds
 * a MessageDialog whose confirm button receives this listener through
 * TalkPersonalDetailDialogConfirmListener, which reads the activity back from it. The cancel
 * button uses DialogDismissListener.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

import java.text.MessageFormat;

final class TalkPersonalDetailDeleteListener implements View.OnClickListener {
	/**
	 * Package-visible because TalkPersonalDetailDialogConfirmListener reads this field to reach
	 * the activity.
	 */
	TalkPersonalDetailActivity activity;

	TalkPersonalDetailDeleteListener(TalkPersonalDetailActivity activity) {
	    this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
		MessageDialog.Builder builder = new MessageDialog.Builder(
		    activity);
		builder.setTitle(R.string.tips_title);
		String msg = "";
	    // With a non-empty nickname, the message is the named template passed through
	    // MessageFormat, so {0} is replaced by the nickname. Otherwise the generic delete text is
	    // shown.
	    if (!TextUtils.isEmpty(activity.nickname)) {
	    	msg = MessageFormat.format(
	    			activity.getResources().getString(R.string.delete_chat_history_has_name),
	    			activity.nickname);
	    }
	    if (msg != "") {
	    	builder.setMessage(msg);
	    } else {
	    	builder.setMessage(activity.getResources().getString(R.string.delete_chat_history));
	    }
		builder.setPositiveButton(R.string.confirm,
		    new TalkPersonalDetailDialogConfirmListener(this));
		builder.setNegativeButton(R.string.cancel,
		    new DialogDismissListener());
		builder.create().show();
    }
}
