package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.widget.MessageDialog.Builder;

import java.text.MessageFormat;

/**
 * Shows a confirm dialog before unfriending.
 */
final class BlockClickListener implements View.OnClickListener{
	
	UserDetailActivity activity;
	
	BlockClickListener(UserDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Builder builder = new Builder(activity);
        // userInfo must already be loaded, or this line throws.
        builder.setMessage(MessageFormat.format(activity.getResources().getString(2131230780), activity.userInfo.nickname));
        builder.setNegativeButton(2131231110, new BlockConfirmListener(this));

        builder.setPositiveButton(2131230722, new BlockCancelDialogListener());
        builder.create().show();
        // Turning off cancel forces a choice of one of the two buttons.
        builder.getDialog().setCancelable(false);
	}
}
