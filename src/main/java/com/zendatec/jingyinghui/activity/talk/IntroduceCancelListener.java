/*
 * Closes the edit screen without setting a result, so the caller gets the default canceled result.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

/**
 * 取消
 *
 */
final class IntroduceCancelListener implements View.OnClickListener {
	private EditGroupIntroduceActivity activity;
	
	IntroduceCancelListener(EditGroupIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        this.activity.finish();
	}
}
