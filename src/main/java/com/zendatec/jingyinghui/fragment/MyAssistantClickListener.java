/*
 * Click handler on MeFragment that starts MyAssistantActivity, using the fragment's activity field
 * as the Intent context. It passes no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.MyAssistantActivity;

final class MyAssistantClickListener implements View.OnClickListener {
	private MeFragment fragment;
	MyAssistantClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		Intent intent;
		intent = new Intent(fragment.activity, MyAssistantActivity.class);
		fragment.startActivity(intent);
	}
}
