/*
 * Tapping one picture in a multi-picture item hides the keyboard and posts message 7 to
 * eventHandler, with the picture's index in arg2 and the feed item in obj; arg1 is left as
 * obtained.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;

// 多张图片点击显示
final class DynamicPictureMessageClickListener implements View.OnClickListener {
	private UserDynamicActivity.DynamicAdapter holder;
	private final int position;
	private final DynamicFeed item;
	
	DynamicPictureMessageClickListener(UserDynamicActivity.DynamicAdapter holder, int position, DynamicFeed item) {
		this.holder = holder;
		this.position = position;
		this.item = item;
	}

	public final void onClick(View view) {
		// 隐藏键盘
		holder.activity.hideKeyboard();

		Message msg = holder.activity.eventHandler.obtainMessage();
		msg.what = 7;
		msg.arg2 = position;
		msg.obj = item;
		holder.activity.eventHandler.sendMessage(msg);
	}
}
