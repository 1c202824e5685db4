/*
 * Asks for confirmation before deleting a dynamic item. A click builds a MessageDialog whose
 * confirm button hands the clicked view to DynamicDeleteConfirmListener and whose cancel button
 * just dismisses it.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

// 动态删除点击回调
final class DynamicDeleteClickListener implements View.OnClickListener {
	 UserDynamicActivity.DynamicAdapter holder;
	 
	 DynamicDeleteClickListener(UserDynamicActivity.DynamicAdapter holder) {
		this.holder = holder;
	}

	public final void onClick(View view) {
		MessageDialog.Builder build = new MessageDialog.Builder(holder.activity);
		
		build.setTitle(R.string.dlg_title);
		build.setMessage(holder.activity.getResources().getString(R.string.detail_del_msg));
		// The clicked view goes with the confirm listener so that its tag, the row position, can
		// be read once the user agrees.
		build.setNegativeButton(R.string.dlg_btn_confirm, new DynamicDeleteConfirmListener(DynamicDeleteClickListener.this, view));
		build.setPositiveButton(R.string.dlg_btn_cancel, new DynamicDeleteCancelListener());
		
		build.create().show();
	}
}
