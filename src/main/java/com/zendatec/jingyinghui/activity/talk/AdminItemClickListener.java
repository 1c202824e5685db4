/*
 * Keeps a single selection in the new-admin participant list. selectedPosition is -1 until the
 * first tap and afterwards names the one row whose item is flagged selected, with headerView
 * holding that row's view. When another row is tapped, the old item is unflagged and redrawn
 * through getView with its stored view, then the tapped row is flagged and redrawn.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

final class AdminItemClickListener implements AdapterView.OnItemClickListener {

	private ChooseNewGroupAdminActivity activity;

	AdminItemClickListener(ChooseNewGroupAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.selectedPosition == -1) {
			activity.selectedPosition = position;
			activity.headerView = view;
		} else {
			// A tap on the row already selected skips the clearing step and only re-marks it. For
			// example, with row 2 selected, a tap on row 5 clears and redraws 2, then sets and
			// redraws 5.
			if (activity.selectedPosition != position) {
				activity.participantAdapter.talks
						.get(activity.selectedPosition).selected = false;
				activity.participantAdapter.getView(
						activity.selectedPosition, activity.headerView,
						activity.participantList);
				activity.selectedPosition = position;
				activity.headerView = view;
			}
		}
		activity.participantAdapter.talks.get(activity.selectedPosition).selected = true;
		activity.participantAdapter.getView(activity.selectedPosition,
				activity.headerView, activity.participantList);
	}

}
