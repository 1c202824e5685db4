/*
 * Sends emoji-grid taps to the pager's StateCallback. The last cell of a page goes to onEnd and
 * every other cell goes to onStart.
 */
package com.zendatec.jingyinghui.adapter.emoji;

import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	private EmojiAdapter adapter;

	EmojiItemClickListener(EmojiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is the grid's own adapter, which hides the field of the same name that points to
		// the pager.
		EmojiGridAdapter adapter = (EmojiGridAdapter) parent.getAdapter();
		
		// Example: on a full page of 21, position 20 calls onEnd. On an 8-item page, position 7
		// does.
		if (position == (adapter.getCount() - 1)) {
            this.adapter.listener.onEnd(adapter.getItemAt(position));
        } else {
            this.adapter.listener.onStart(adapter.getItemAt(position)); 
        }
	}
}
