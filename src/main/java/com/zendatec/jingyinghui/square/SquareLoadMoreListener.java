/*
 * Load-more click: puts the txt_loading_more text into noti_tv, then calls
 * SquareListActivity.requestPage with the activity's newCount. The label is set first, so it shows
 * while the request runs.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

final class SquareLoadMoreListener implements View.OnClickListener {

	private SquareListActivity activity;

	SquareLoadMoreListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		((TextView) activity.findViewById(R.id.noti_tv)).setText(activity.getResources()
				.getString(R.string.txt_loading_more));
		SquareListActivity.requestPage(this.activity, this.activity.newCount);
	}
}
