/*
 * Click handler that hides the fragment's overlay and then opens TwoDimensionalCodeActivity,
 * taking the Intent context from the fragment's activity field and passing no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.personal.TwoDimensionalCodeActivity;

final class MeTwoDimensionalCodeListener implements View.OnClickListener {
	private MeFragment fragment;
	
	MeTwoDimensionalCodeListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	
	public final void onClick(View view) {
		fragment.overlayLayout.setVisibility(View.GONE);
		Intent itCode = new Intent(fragment.activity, TwoDimensionalCodeActivity.class);
		fragment.startActivity(itCode);
	}
}
