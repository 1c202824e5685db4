/*
 * Opens a conversation when a friend row is tapped. The account whose id is 10000 goes to the
 * message list screen with chat extras. Any other id goes to the intent that the application
 * builds for that user. The adapter's context starts the activity in both cases.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.talk.MessageListActivity;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;

final class FriendClickListener
        implements View.OnClickListener
{
    private final FriendEntity friend;
    private FriendListAdapter owner;

    FriendClickListener(FriendListAdapter friendListAdapter, FriendEntity person)
    {
        owner = friendListAdapter;
        friend = person;
    }

    @Override
    public final void onClick(View view) {
        String id = friend.custId;
        if(Long.valueOf(id).longValue() == 10000L) {
            Intent intent = new Intent(owner.context, MessageListActivity.class);
            intent.addFlags(0x4000000);
            Bundle bundle = new Bundle();
            bundle.putString("chatType", "1");
            bundle.putString("chat_id", new StringBuilder(String.valueOf(id)).toString());
            FriendEntity friend = AppUtils.loadFriend(new StringBuilder(String.valueOf(id)).toString());
            // The local friend shadows the field, so this.friend is the tapped row. Its name is
            // sent as stranger_name only when the local lookup finds no record, or finds one with
            // an empty custId.
            if(friend == null || TextUtils.isEmpty(friend.custId)) {
                bundle.putString("stranger_name", new StringBuilder(String.valueOf(this.friend.custName)).toString());
            }
            intent.putExtras(bundle);
            owner.context.startActivity(intent);
        } else {
            // Every other id is passed as a long to the application's per-user intent builder.
            owner.context.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(Long.valueOf(id).longValue()));
        }
    }
}
