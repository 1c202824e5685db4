/*
 * Recycler listener for the detail list. When a row moves to the scrap heap and its position is
 * outside the visible range, it clears the images in the row's extra grid and empties both the
 * grid and the reply container, so the row is rebuilt the next time it is bound.
 */
package com.zendatec.jingyinghui.square;

import android.view.View;
import android.widget.AbsListView;

import com.alvotor.ui.MaskImageView;

final class ScrapRecycler implements AbsListView.RecyclerListener {
	private MySquareDetailActivity activity;

	ScrapRecycler(MySquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
		// Rows whose tag is not the adapter's ViewHolder are left untouched.
		if(!(view.getTag() instanceof MySquareDetailActivity.SquareAdapter.ViewHolder)) {
			return;
		}
		MySquareDetailActivity.SquareAdapter.ViewHolder holder = (MySquareDetailActivity.SquareAdapter.ViewHolder) view.getTag();
		if(holder == null) { return; }

		// Example: with rows 3 to 9 visible, a holder at position 2 or 10 is cleared, while one at
		// position 5 is kept.
		if(holder.position < activity.listView.getFirstVisiblePosition() || holder.position > activity.listView.getLastVisiblePosition()) {
			// Each grid child is cast to MaskImageView, so the grid must hold only that type.
			int childCount= holder.extraGrid.getChildCount();
			for(int i = 0; i < childCount; i ++) {
				((MaskImageView)holder.extraGrid.getChildAt(i)).clearImage();
			}
			holder.extraGrid.removeAllViews();
			holder.replyContainer.removeAllViews();
		}
	}
}
