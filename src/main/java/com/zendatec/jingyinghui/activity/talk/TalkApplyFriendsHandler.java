/*
 * Updates TalkApplyFriendsListActivity for two message codes. Code 1 switches one apply row to
 * show its status view and hide its detail view and action button. Code 2 hides the loading view
 * when that view exists.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TalkApplyFriendsHandler extends Handler {
    private TalkApplyFriendsListActivity activity;

    TalkApplyFriendsHandler(TalkApplyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (activity.applyList != null) {
                // The row is found with getChildAt(activity.page), an index among the list's
                // currently attached child views. Its ApplyViewHolder is read from the view's tag,
                // and a missing child or tag leaves the screen unchanged.
                View child = activity.applyList.getChildAt(activity.page);
                if (child != null) {
                    TalkApplyFriendsListActivity.ApplyViewHolder holder =
                            (TalkApplyFriendsListActivity.ApplyViewHolder) child.getTag();
                    if (holder != null) {
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.detailView.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.GONE);
                    }
                }
            }
        } else if (msg.what == 2 && activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
