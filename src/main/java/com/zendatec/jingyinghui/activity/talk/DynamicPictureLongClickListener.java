package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;

// 单张图片收藏
final class DynamicPictureLongClickListener implements View.OnLongClickListener {
	/**
	 * Offers to collect or forward the first picture (type 2, the picture type).
	 */
	private UserDynamicActivity.DynamicAdapter holder;
	private final DynamicFeed item;
	
	DynamicPictureLongClickListener(UserDynamicActivity.DynamicAdapter holder, DynamicFeed item) {
		this.holder = holder;
		this.item = item;
	}

	public final boolean onLongClick(View view) {
		// 隐藏键盘
		holder.activity.hideKeyboard();

		// 收藏或转发
		UserDynamicActivity.showFeedOptionsDialog(holder.activity, 2, item, item.pictures.get(0).bigUrl);

		// Consumes the long press so the click viewer does not open as well.
		return true;
	}
}
