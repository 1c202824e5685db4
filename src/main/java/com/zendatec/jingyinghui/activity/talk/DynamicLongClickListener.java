/*
 * Handles a long press on a feed item. It hides the keyboard, then posts message 9 to the
 * activity's event handler with the row position in arg2 and the feed item in obj.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicFeed;

final class DynamicLongClickListener implements View.OnLongClickListener {

	private UserDynamicActivity.DynamicAdapter holder;
	private final int position;
	private final DynamicFeed item;

	DynamicLongClickListener(UserDynamicActivity.DynamicAdapter holder, int position,
			DynamicFeed item) {
		this.holder = holder;
		this.position = position;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View v) {
		holder.activity.hideKeyboard();
		// obtainMessage takes a pooled Message already targeted at this handler.
		Message msg = holder.activity.eventHandler.obtainMessage();
		msg.what = 9;
		msg.arg2 = position;
		msg.obj = item;
		holder.activity.eventHandler
				.sendMessage(msg);

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
