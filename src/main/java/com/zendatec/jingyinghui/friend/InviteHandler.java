package com.zendatec.jingyinghui.friend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class InviteHandler extends Handler
{
    InviteContactsActivity activity;

    InviteHandler(InviteContactsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Message 1 rebuilds the sections (none when no contact is left); the loading view is
        // hidden only once there is at least one contact.
        if(message.what == 1) {
            InviteContactsActivity.buildSections(activity);
            if(activity.allContacts.size() > 0) {
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if(message.what == 2) {
            // Message 2 reloads contacts off the main thread.
            new Thread(new ReloadContactsTask(this)).start();
        }
    }
}
