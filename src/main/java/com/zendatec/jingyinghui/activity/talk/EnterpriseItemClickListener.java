/*
 * Handles a tap on a row in the enterprise message list. It opens a web page about the sender's
 * company. If that row had unread messages, it also lowers the unread count on the activity,
 * zeroes the row's count, refreshes the list and saves the row through the activity's message
 * manager.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.WebViewActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

final class EnterpriseItemClickListener implements AdapterView.OnItemClickListener {
	private EnterpriseNumberActivity enterpriseActivity;

	EnterpriseItemClickListener(EnterpriseNumberActivity activity) {
		this.enterpriseActivity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		EliteTopMsg eliteTopMsg = (EliteTopMsg) adapter.getItem(position);
		Intent intent = new Intent(enterpriseActivity, WebViewActivity.class);

		// Appending "" turns the long customer id into its decimal text, so 1024 becomes "1024".
		String showCustId = eliteTopMsg.fromCustId + ""; 

		intent.putExtra("url", AppUtils.serverHost("http://api2.app.example") + "/company.php?show_cust_id=" + showCustId);

		enterpriseActivity.startActivity(intent);
		// The unread bookkeeping only runs when the row had unread messages, so tapping a row that
		// is already read writes nothing.
		if (eliteTopMsg.msgCount != 0) {
			JingYingHuiApplication.enabledFlag = true;

			// The decrease has to use msgCount before the next line zeroes it, or the amount taken
			// off would be zero.
			EnterpriseNumberActivity.decreaseUnreadCount(enterpriseActivity, eliteTopMsg.msgCount);
			eliteTopMsg.msgCount = 0;
			enterpriseActivity.msgAdapter.notifyDataSetChanged();

			enterpriseActivity.msgManager.updateTopMsg(eliteTopMsg);
		}
	}
}
