/*
 * Handles the refresh callback by creating and executing a new LoadContactsTask on the activity.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.callback.RefreshListener;

final class RefreshClickListener
        implements RefreshListener
{
    private InviteContactsActivity activity;

    RefreshClickListener(InviteContactsActivity inviteContactsActivity)
    {
        activity = inviteContactsActivity;
    }

    @Override
    public final void OnClickRefresh() {
        activity.new LoadContactsTask().execute(new Void[0]);
    }
}
