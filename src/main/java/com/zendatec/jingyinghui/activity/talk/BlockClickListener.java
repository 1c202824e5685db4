/*
 * Clicking the block control shows a confirmation dialog whose message is the send_sms_prompt
 * string with the user's nickname filled in. confirm_ok runs BlockConfirmListener and
 * confirm_cancel runs BlockCancelDialogListener.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog.Builder;

import java.text.MessageFormat;

final class BlockClickListener implements View.OnClickListener{
	
	/**
	 * Package-visible so BlockConfirmListener can reach the activity through its parent reference.
	 */
	UserDetailActivity activity;
	
	BlockClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Builder builder = new Builder(activity);
        builder.setMessage(MessageFormat.format(activity.getResources().getString(R.string.send_sms_prompt), activity.userInfo.nickname));
        builder.setNegativeButton(R.string.confirm_ok, new BlockConfirmListener(this));

        builder.setPositiveButton(R.string.confirm_cancel, new BlockCancelDialogListener());
        builder.create().show();
        // This runs after show(), so the dialog already on screen is the one made non-cancelable.
        builder.getDialog().setCancelable(false);
	}
}
