package com.zendatec.jingyinghui.activity.talk;

import android.support.v4.view.ViewPager;

final class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
	private MessageListActivity activity;
	
	MessagePageChangeListener(MessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public final void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public final void onPageSelected(int position) {
		// Page changes are forwarded with type 0, the emoji panel; tab taps go through selectTab
		// instead.
		this.activity.showEmojiDots(position, 0);
	}
}
