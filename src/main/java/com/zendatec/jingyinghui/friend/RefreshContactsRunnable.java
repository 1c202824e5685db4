package com.zendatec.jingyinghui.friend;

/**
 * Wraps loadContactsCache as a Runnable for the caller to schedule.
 */
final class RefreshContactsRunnable
        implements Runnable
{
    private InviteContactsActivity activity;

    RefreshContactsRunnable(InviteContactsActivity act)
    {
        activity = act;
    }

    @Override
    public final void run() {
        InviteContactsActivity.loadContactsCache(activity);
    }
}
