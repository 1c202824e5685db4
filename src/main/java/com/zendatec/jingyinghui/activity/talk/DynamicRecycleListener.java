/*
 * When the list recycles a row view, empties its comment layout if the row's position lies outside
 * the visible range. For example, with rows 3 to 8 visible, a holder at 10 is cleared while one at
 * 5 keeps its comments.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AbsListView;

// 列表项回收时清除不可见项的评论视图
final class DynamicRecycleListener implements AbsListView.RecyclerListener {
	private UserDynamicActivity activity;
	
	DynamicRecycleListener(UserDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		if (view.getTag() instanceof UserDynamicActivity.ViewHolder) {
			UserDynamicActivity.ViewHolder holder = (UserDynamicActivity.ViewHolder) view.getTag();
			if (holder != null) {
				if (holder.position < activity.listView.getFirstVisiblePosition() || holder.position > activity.listView.getLastVisiblePosition()) {
					holder.commentLayout.removeAllViews();
				}
			}
		}
	}
}
