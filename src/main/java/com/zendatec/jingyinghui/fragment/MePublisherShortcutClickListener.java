/*
 * Click handler on MeFragment that starts MePublisherActivity, the same screen
 * MePublisherClickListener opens, using the fragment's activity field as the context. It passes no
 * extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.activity.task.MePublisherActivity;

final class MePublisherShortcutClickListener implements View.OnClickListener {
	private MeFragment fragment;
	MePublisherShortcutClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent;
		intent = new Intent(fragment.activity, MePublisherActivity.class);
		fragment.startActivity(intent);
	}
}
