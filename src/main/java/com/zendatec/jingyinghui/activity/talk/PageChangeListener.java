package com.zendatec.jingyinghui.activity.talk;

import android.support.v4.view.ViewPager;

/**
 * Updates the emoji page dots with the selected page and the page the pager started on.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private MessageListActivity activity;
    private final int initialPage;

    PageChangeListener(MessageListActivity messageListActivity, int initialPage) {
        this.activity = messageListActivity;
        this.initialPage = initialPage;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.showEmojiDots(position, this.initialPage);
    }
}
