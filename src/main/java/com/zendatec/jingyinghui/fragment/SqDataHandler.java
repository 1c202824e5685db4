/*
 * Handler that, on message code 1, rebuilds an SqFragment's rotating banner from the fragment's
 * image entries. Each ImgInfo becomes a Voucher holding its id, an empty string and its url. The
 * banner is given a WebLinkItemListener so that tapping a slide opens a link. Other message codes
 * are ignored.
 */
package com.zendatec.jingyinghui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatec.jingyinghui.entities.ImgInfo;
import com.zendatec.jingyinghui.entities.Voucher;
import com.zendatec.jingyinghui.widget.RotaryPhotoBanner;

final class SqDataHandler extends Handler {
	SqFragment fragment;
	SqDataHandler(SqFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Clearing first keeps items from earlier messages from piling up. With no entries the
			// list stays empty, the block below is skipped, and the old banner view stays in
			// place.
			fragment.squareItems.clear();
			for (int i = 0; i < fragment.entries.size(); i++) {
				ImgInfo info = fragment.entries.get(i);
				fragment.squareItems.add(new Voucher(info.id, "", info.url));
			}
			
			if (fragment.squareItems != null && fragment.squareItems.size() > 0) {
				fragment.emptyLayout.removeAllViews();
				// The banner being replaced gets applyMaskEffects before a new one is made.
				if (fragment.pendingWidget != null) {
					fragment.pendingWidget.applyMaskEffects();
				}
				// With no activity attached, the container is hidden instead of getting a new
				// banner, because the banner needs the activity as its context.
				if (null == fragment.activity) {
					fragment.emptyLayout.setVisibility(View.GONE);
				} else {
					fragment.pendingWidget = new RotaryPhotoBanner(fragment.activity, fragment.squareItems, new WebLinkItemListener(this));
					View view = fragment.pendingWidget.createView();
					if (view != null) {
						fragment.emptyLayout.addView(view);
						fragment.emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
