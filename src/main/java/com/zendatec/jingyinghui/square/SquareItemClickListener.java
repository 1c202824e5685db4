/*
 * Opens MySquareDetailActivity for a tapped row, passing that row's ReplyEntity targetId as the
 * "info_id" extra.
 */
package com.zendatec.jingyinghui.square;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class SquareItemClickListener implements AdapterView.OnItemClickListener {

	private SquareListActivity activity;

	SquareItemClickListener(SquareListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int index, long id) {
		// The row comes from the view's own adapter at the clicked index. The adapter's items must
		// be ReplyEntity objects for this cast to hold.
		ReplyEntity dynamic = (ReplyEntity) ((Adapter) adapterView
				.getAdapter()).getItem(index);
		Intent intent = new Intent(activity,
				MySquareDetailActivity.class);
		intent.putExtra("info_id", dynamic.targetId);
		activity.startActivity(intent);
	}
}
