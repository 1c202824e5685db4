/*
 * Tracks scrolling of the message list to keep the activity's scroll flags and unread hint in
 * step, and to load older messages at the top. onScroll records whether the first row is visible
 * and counts the hint down as rows come into view. onScrollStateChanged clears the hint at the
 * bottom and, once scrolling stops at the top, shows loading and posts a delayed load.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

final class MessageListScrollListener implements AbsListView.OnScrollListener {
    MessageListActivity activity;

    MessageListScrollListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
                                        int scrollState) {
        // Any position short of the last row marks a scroll as pending; reaching the last row
        // below clears the flag again.
        if ((activity.chatList.getLastVisiblePosition() < activity.chatList.getCount() - 1)) {
            activity.scrollPending = true;
        }

        if (activity.hintView != null) {
            if (activity.chatList.getLastVisiblePosition() == (activity.chatList.getCount() - 1)) {
                activity.scrollPending = false;
                if (activity.hintView.getVisibility() == View.VISIBLE) {
                    activity.hintView.setVisibility(View.GONE);
                    activity.hintView.setText("");
                }
            }
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (activity.atTop && !activity.loadingMore && activity.hasMore) {
                activity.setLoadingVisible(true);
                // Waits 500 ms before loading; ScrollLoadRunnable calls loadMessages through this
                // listener's activity field.
                new Handler().postDelayed(new ScrollLoadRunnable(this), 500);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int first, int count,
                            int total) {
        if (!TextUtils.isEmpty(activity.hintView.getText().toString()) && activity.hintView.getTag() != null) {
            // The tag holds the unread count. With tag 3 and the last visible row at count minus
            // 3, it drops to 2 and shows "2"; counts above 99 show "99", and 0 hides the hint.
            int i = (Integer) activity.hintView.getTag();
            if (activity.chatList.getLastVisiblePosition() == activity.chatList
                    .getCount() - i) {
                i--;
                activity.hintView.setTag(i);
                if (i > 99) {
                    activity.hintView.setText("99");
                } else if (i <= 0) {
                    activity.hintView.setVisibility(View.GONE);
                    activity.hintView.setText("");
                } else {
                    activity.hintView.setText(i + "");
                }
            }
        }
        if (first == 0) {
            activity.atTop = true;
        } else {
            activity.atTop = false;
        }
    }
}
