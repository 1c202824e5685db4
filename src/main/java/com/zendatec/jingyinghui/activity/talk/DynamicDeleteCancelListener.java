/*
 * Cancel button of the delete dialog: it only dismisses the dialog and leaves the item untouched.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

// 点击取消回调
final class DynamicDeleteCancelListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
