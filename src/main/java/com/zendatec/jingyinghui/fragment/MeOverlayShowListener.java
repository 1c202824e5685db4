/*
 * Click handler that shows the fragment's overlay; MeOverlayHideTouchListener and the menu-entry
 * listeners hide it again.
 */
package com.zendatec.jingyinghui.fragment;

import android.view.View;

final class MeOverlayShowListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeOverlayShowListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.VISIBLE);
	}
}
