/*
 * Message handler of the registration screen. What 0 hides the spinner; any other what is a
 * push-service retry whose obj holds the attempt number, so it reconnects and, as RegisterCallback
 * does, either schedules another DelayedRetryTask or opens the main tabs.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zendatec.jingyinghui.activity.TabMenuActivity;

final class RegisterHandler extends Handler {
	private RegisterFirstActivity activity;

	RegisterHandler(RegisterFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			// Guards against a message arriving while progressView is still unset.
			if (activity.progressView != null) {
				activity.progressView.setVisibility(8);
			}
		} else {
			// A non-zero what must carry an Integer obj, as DelayedRetryTask sends; attempt 5
			// stops the retries.
			int countCheck = ((Integer) msg.obj).intValue();
			int state = this.activity.accountManager
					.connectService(this.activity);
			switch (state) {
			case 1:
			case 2:
				// retry the connection, at most five attempts
				if (countCheck < 5) {
					activity.handler.postDelayed(
							new DelayedRetryTask(activity, state,
									countCheck), 200L);
				}
				break;
			case 3:
				if (LoginRegisterActivity.instance != null) {
					LoginRegisterActivity.instance.finish();
				}
				activity.accountManager.disconnect(activity);
				activity.startActivity(new Intent(activity,
						TabMenuActivity.class));
				this.activity.finish();
			}
		}
	}
}
