package com.zendatec.jingyinghui.dynamic;

import android.view.View;
import android.widget.AbsListView;

/**
 * When a row goes to the scrap heap off screen, its comment views are dropped; getView builds them
 * again when the row is reused.
 */
final class DynamicRecycleListener implements AbsListView.RecyclerListener {
	private DynamicActivity activity;

	DynamicRecycleListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
		// Rows whose tag is of any other type keep their views.
		if (view.getTag() instanceof DynamicActivity.ReplyViewHolder) {
			DynamicActivity.ReplyViewHolder holder = (DynamicActivity.ReplyViewHolder) view.getTag();
			// Only rows outside the visible range lose their comment views. A row scrapped while
			// still visible keeps them.
			if (holder.position < activity.listView.getFirstVisiblePosition()
					|| holder.position > activity.listView.getLastVisiblePosition()) {
				holder.commentContainer.removeAllViews();
			}
		}
	}
}
