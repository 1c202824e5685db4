/*
 * Turns the index picked in the sort dialog into the activity's sortMode and reloads the nearby
 * list with it.
 */
package com.zendatec.jingyinghui.radar;

import com.zendatec.jingyinghui.callbacks.IndexSelectListener;

final class FilterSelectListener implements IndexSelectListener {
	private FilterClickListener filterClickListener;
	
	FilterSelectListener(FilterClickListener filterClickListener) {
		this.filterClickListener = filterClickListener;
	}

	@Override
	public final void onIndexSelected(int index) {
		// Indices run opposite to sortMode: the first dialog entry gives 2 and the third gives 0,
		// while any other index is ignored.
		if (index == 0) {
			this.filterClickListener.activity.sortMode = 2;
			this.filterClickListener.activity.requestNearby();
		} else if (index == 1) {
			this.filterClickListener.activity.sortMode = 1;
			this.filterClickListener.activity.requestNearby();
		} else if (index == 2) {
			this.filterClickListener.activity.sortMode = 0;
			this.filterClickListener.activity.requestNearby();
		}
	}
}
