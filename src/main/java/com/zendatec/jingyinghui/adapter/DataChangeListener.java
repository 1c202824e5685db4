/*
 * Callback that clears the download flag on the adapter's selected item and redraws the list when
 * it starts. It does nothing when it finishes.
 */
package com.zendatec.jingyinghui.adapter;

import com.alvotor.callback.LifecycleCallback;

final class DataChangeListener implements LifecycleCallback {
	private ChatMessageAdapter owner;

	DataChangeListener(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onStart() {
		// With no selected item, onStart does nothing.
		if (owner.selectedItem != null) {
			owner.selectedItem.isDownloading = false;
			owner.notifyDataSetChanged();
		}
	}
	@Override
	public final void onFinish() {}
}
