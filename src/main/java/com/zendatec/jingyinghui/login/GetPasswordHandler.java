/*
 * Handles messages for the recovery screen. what 0 hides its loading view when that view exists,
 * and any other what is ignored.
 */
package com.zendatec.jingyinghui.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class GetPasswordHandler extends Handler {
	private GetPasswordActivity activity;
	GetPasswordHandler(GetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(activity.loadingView != null){
				activity.loadingView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
