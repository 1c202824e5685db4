/*
 * Confirms the new group admin. With a row selected, it returns RESULT_OK with that item's custId
 * in the "cust_id" extra and finishes. With no selection (-1), it shows a toast asking for an
 * admin to be chosen, and the screen stays open.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

final class ConfirmAdminClickListener implements View.OnClickListener {

	private ChooseNewGroupAdminActivity activity;

	ConfirmAdminClickListener(ChooseNewGroupAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.selectedPosition != -1) {
			GroupTalkCustView cust = activity.participantAdapter.talks
					.get(activity.selectedPosition);
			Intent intent = new Intent();
			// Appending "" stores custId as a String, so the receiving screen must read it as a
			// string extra.
			intent.putExtra("cust_id", cust.custId + "");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			JingYingHuiApplication
					.showToastById(R.string.choose_group_admin);
		}
	}

}
