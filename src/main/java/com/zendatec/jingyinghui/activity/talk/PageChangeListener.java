package com.zendatec.jingyinghui.activity.talk;

import android.support.v4.view.ViewPager;

/**
 * Updates the page dots of the GIF pager with the selected page and the pager's panel type.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private MessageListActivity activity;
    private final int type;

    PageChangeListener(MessageListActivity messageListActivity, int type) {
        this.activity = messageListActivity;
        this.type = type;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.showEmojiDots(position, this.type);
    }
}
