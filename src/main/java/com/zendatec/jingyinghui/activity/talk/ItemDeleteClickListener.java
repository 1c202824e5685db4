/*
 * On click, hands the reply's custId to UserDynamicActivity.openUserProfile to open the author's
 * profile; the code matches DeleteItemClickListener.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.entities.ReplyEntity;

final class ItemDeleteClickListener implements View.OnClickListener {
    private UserDynamicActivity activity;
    private final ReplyEntity item;

    ItemDeleteClickListener(UserDynamicActivity act, ReplyEntity item) {
        this.activity = act;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        UserDynamicActivity.openUserProfile(this.activity, this.item.custId);
    }
}
