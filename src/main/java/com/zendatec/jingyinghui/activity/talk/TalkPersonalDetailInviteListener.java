/*
 * Invites people to the current talk. It starts PickFriendsActivity with a Bundle holding the
 * activity's targetId as talkId and its chatType as a string.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;

final class TalkPersonalDetailInviteListener implements View.OnClickListener {
    private TalkPersonalDetailActivity activity;

	TalkPersonalDetailInviteListener(TalkPersonalDetailActivity activity) {
	    this.activity = activity;
    }

	@Override
    public final void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("talkId", activity.targetId);
		bundle.putString("chatType", activity.chatType + "");
		AppUtils.startActivityWithExtras(activity,
		    PickFriendsActivity.class,
		    bundle);
		// Finishing right after the start removes the detail screen, so going back from the picker
		// does not return to it.
		activity.finish();
    }
}
