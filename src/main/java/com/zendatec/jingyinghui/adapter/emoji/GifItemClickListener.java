/*
 * Sends every GIF-grid tap, with no special cell, to the pager's DataCallback as the tapped
 * CoverResources.
 */
package com.zendatec.jingyinghui.adapter.emoji;

import android.view.View;
import android.widget.AdapterView;

final class GifItemClickListener implements AdapterView.OnItemClickListener {
	private GifAdapter adapter;

	GifItemClickListener(GifAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's own adapter is read from the AdapterView, so the position is relative to the
		// current page.
		GifGridAdapter adapter = (GifGridAdapter) parent.getAdapter();
		this.adapter.listener.onData(adapter.getItemAt(position));
	}
}
