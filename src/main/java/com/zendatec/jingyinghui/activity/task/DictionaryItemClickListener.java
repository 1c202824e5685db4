/*
 * Handles a tap in the filter option list. It shows the picked option's name on the open tab and
 * stores its id as that tab's filter, then closes the panel and reloads from page one.
 */
package com.zendatec.jingyinghui.activity.task;

import android.view.View;
import android.widget.AdapterView;

final class DictionaryItemClickListener implements AdapterView.OnItemClickListener {
	private TaskListActivity activity;

	DictionaryItemClickListener(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DictionaryTask dict = (DictionaryTask) parent.getAdapter().getItem(position);
		String label = dict.name;
		if (activity.selectedTab == 0) {
			activity.tabLabel0.setText(label);
			activity.selectedCategoryId = dict.id;
		} else if (activity.selectedTab == 1) {
			activity.tabLabel1.setText(label);
			activity.selectedRegionId = dict.id;
		} else if (activity.selectedTab == 2) {
			activity.tabLabel2.setText(label);
			activity.selectedLevelId = dict.id;
		} else if (activity.selectedTab == 3) {
			activity.tabLabel3.setText(label);
			activity.selectedSalaryId = dict.id;
		}

		// Passing the open tab toggles it off and hides the panel. With no tab open (-1), no label
		// or id changes, but the list still reloads.
		activity.selectTab(activity.selectedTab);
		activity.pageNumber = 1;
		activity.loadTasks(true);
	}
}
