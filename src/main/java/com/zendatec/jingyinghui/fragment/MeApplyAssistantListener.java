/*
 * Click handler that starts ApplyAssistantActivity, using the fragment's activity field as the
 * Intent context and adding no extras.
 */
package com.zendatec.jingyinghui.fragment;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.ApplyAssistantActivity;

final class MeApplyAssistantListener implements View.OnClickListener {
	private MeFragment fragment;

	MeApplyAssistantListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		Intent itAssistant = new Intent(fragment.activity, ApplyAssistantActivity.class);
		fragment.startActivity(itAssistant);
	}
}
