/*
 * Marks the tapped conversation as selected in PickTalkActivity's adapter.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击选择列表点击时监听
 *
 */
final class PickTalkItemClickListener implements AdapterView.OnItemClickListener {
	private PickTalkActivity activity;

	PickTalkItemClickListener(PickTalkActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0项不对应列表数据
		if (position != 0) {
			// The shift is one: tapping row 3 selects adapter index 2.
			activity.adapter.setSelectedPosition(position - 1);
		}
	}
}
