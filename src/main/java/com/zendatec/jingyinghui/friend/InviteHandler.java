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
        // Message 1 builds sections only once there is at least one contact; otherwise the
        // loading view stays shown.
        if(message.what == 1) {
            if(activity.allContacts.size() > 0) {
                InviteContactsActivity.buildSections(activity);
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if(message.what == 2) {
            // Message 2 reloads contacts off the main thread.
            new Thread(new ReloadContactsTask(this)).start();
        }
    }
}
