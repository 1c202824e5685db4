/*
 * Runs when the clear dialog's Yes button is pressed. It reaches the settings activity's DAOs and
 * customer id through the ClearNewsClickListener it was built with.
 */
package com.zendatec.jingyinghui.news;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.database.NewsDao;

/**
 * Deletes the channel's NEWS rows, then resets and removes its top-message entry (type 1), and
 * has the talk list reload.
 */
final class ConfirmClearListener implements DialogInterface.OnClickListener {
	
	private ClearNewsClickListener listener;

	ConfirmClearListener(ClearNewsClickListener clearNewsClickListener) {
		listener = clearNewsClickListener;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the dialog closes even if a later database call throws.
		dialog.dismiss();
		NewsDao news = listener.activity.newsDao;
		long id = Long.valueOf(listener.activity.custId);
		String[] args = {String.valueOf(id)};
		// Rows are matched on from_cust_id, not on category, so every NEWS row with this customer
		// id is deleted whatever its category.
		JingYingHuiApplication.getInstance().getChatService().delete("NEWS", "from_cust_id=?", args);
		listener.activity.chatDao.resetMsgCount(Long.valueOf(listener.activity.custId),1);
		listener.activity.chatDao.deleteTopMsg(Long.valueOf(listener.activity.custId),
				1);
		listener.activity.sendBroadcast(new Intent("com.zendatec.jingyinghui.activity.clear.CLEAR_TALK_MSG_ACTION"));
	}
	
}
