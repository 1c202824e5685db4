/*
 * Forwards a tap on a feed row button to showActionPopup with the tapped view; the adapter is held
 * only to reach its activity.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DynamicClickListener implements View.OnClickListener {

	private UserDynamicActivity.DynamicAdapter holder;

	DynamicClickListener(UserDynamicActivity.DynamicAdapter holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// The tapped button anchors the like / comment popup.
		UserDynamicActivity.showActionPopup(holder.activity, v);
	}

}
