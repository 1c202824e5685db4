/*
 * Long-pressing a feed item's text hides the keyboard and posts message 8, carrying the item, to
 * the activity's eventHandler, which does the work. Returning true consumes the press so no click
 * follows.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;

// 长按文本内容收藏
final class DynamicItemLongClickListener implements View.OnLongClickListener {
	private UserDynamicActivity.DynamicAdapter holder;
	private final DynamicFeed item;
	
	DynamicItemLongClickListener(UserDynamicActivity.DynamicAdapter holder, DynamicFeed item) {
		this.holder = holder;
		this.item = item;
	}

	public final boolean onLongClick(View view) {
		// 隐藏键盘
		holder.activity.hideKeyboard();

		Message msg = holder.activity.eventHandler.obtainMessage();
		msg.what = 8;
		msg.obj = item;
		holder.activity.eventHandler.sendMessage(msg);

		return true;
	}
}
