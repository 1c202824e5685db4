/*
 * Click handler for a RelationsFragment view that starts ClassmatesActivity, using the fragment's
 * activity field as the Intent context. It passes no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.friend.ClassmatesActivity;

final class ClassmatesClickListener implements View.OnClickListener {
	private RelationsFragment fragment;

	ClassmatesClickListener(RelationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.activity, ClassmatesActivity.class);
		fragment.startActivity(intent);
	}
}
