/*
 * Opens a choice dialog with three sort options when the filter title is tapped; the chosen index
 * goes to FilterSelectListener, which reaches the activity through this listener's field.
 */
package com.zendatec.jingyinghui.radar;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

/**
 * 过滤按钮的点击事件
 */
final class FilterClickListener implements View.OnClickListener {
	RadarActivity activity;
	
	FilterClickListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The order of these entries fixes the indices that FilterSelectListener maps to sort
		// modes.
		ArrayList<StringIntPair> list = new ArrayList<StringIntPair>();
		list.add(new StringIntPair(activity.getString(R.string.radar_sort_recent), -1));
		list.add(new StringIntPair(activity.getString(R.string.radar_sort_activity), -1));
		list.add(new StringIntPair(activity.getString(R.string.radar_sort_both), -1));

		ChoiceDialog.show(this.activity, -1, list, new FilterSelectListener(this));
	}
}
