/*
 * Click handler for a RelationsFragment view that starts DynamicActivity, using the fragment's
 * activity field as the Intent context. It passes no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.dynamic.DynamicActivity;

final class DynamicClickListener implements View.OnClickListener {
	private RelationsFragment fragment;
	DynamicClickListener(RelationsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.activity, DynamicActivity.class);
		fragment.startActivity(intent);
	}
}
