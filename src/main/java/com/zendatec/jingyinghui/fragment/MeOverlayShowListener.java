package com.zendatec.jingyinghui.fragment;

import android.view.View;

/**
 * Shows the Me page's overlay menu.
 */
final class MeOverlayShowListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeOverlayShowListener(MeFragment paramMeFragment) {
		fragment = paramMeFragment;
	}
	
	public final void onClick(View paramView) {
		fragment.overlayLayout.setVisibility(View.VISIBLE);
	}
}
