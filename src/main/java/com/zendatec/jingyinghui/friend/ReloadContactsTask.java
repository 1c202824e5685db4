/*
 * Runs loadContactsCache for the handler's activity; InviteHandler starts it on a new thread when
 * it receives message 2.
 */
package com.zendatec.jingyinghui.friend;

final class ReloadContactsTask
        implements Runnable
{
    private InviteHandler handler;

    ReloadContactsTask(InviteHandler inviteHandler)
    {
        handler = inviteHandler;
    }

    @Override
    public final void run()
    {
        InviteContactsActivity.loadContactsCache(handler.activity);
    }
}
