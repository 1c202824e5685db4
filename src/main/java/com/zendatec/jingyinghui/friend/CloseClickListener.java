/*
 * Click handler that finishes the activity it was given, closing that screen; the clicked view is
 * ignored.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class CloseClickListener
        implements View.OnClickListener
{
    private InviteContactsActivity activity;

    CloseClickListener(InviteContactsActivity inviteContactsActivity)
    {
        activity = inviteContactsActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
