/*
 * Delayed second half of opening the emoji panel: marks it visible, shows its container and
 * refreshes the indicator for the pager's current page, so the page viewed before stays marked.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class DynamicToggleRunnable implements Runnable {
	private DynamicToggleClickListener toggleClick;
	
	DynamicToggleRunnable(DynamicToggleClickListener toggleClick) {
		this.toggleClick = toggleClick;
	}

	@Override
	public void run() {
		// 显示表情窗口，并显示以前的页面
		toggleClick.activity.inputVisible = true;
		toggleClick.activity.emojiContainer.setVisibility(View.VISIBLE);
		UserDynamicActivity.updatePageIndicator(toggleClick.activity, toggleClick.activity.emojiPager.getCurrentItem());
	}
}
