/*
 * Click handler for the menu button that makes the talk list's overlay visible; the entry and
 * touch listeners hide it again.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.View;

final class TalkListShowOverlayListener implements View.OnClickListener {
	private TalkListFragment fragment;

	TalkListShowOverlayListener(TalkListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.VISIBLE);
	}
}
