/*
 * Click handler that closes TalkPersonalDetailActivity by finishing it, with no other step before
 * or after.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

final class TalkPersonalDetailBackListener implements View.OnClickListener {
    private TalkPersonalDetailActivity activity;

	TalkPersonalDetailBackListener(TalkPersonalDetailActivity activity) {
	    this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
	    activity.finish();
    }
}
