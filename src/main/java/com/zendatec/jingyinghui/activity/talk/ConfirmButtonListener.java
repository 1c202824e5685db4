/*
 * Handles the confirm tap on the friend picker. It opens a one-to-one chat directly, hands the
 * selection to the group-launch screen, or passes the selection to the picker's own submit step.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

final class ConfirmButtonListener implements View.OnClickListener {
    private PickFriendsActivity activity;

    ConfirmButtonListener(PickFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null list means the selection was never set up, so the tap does nothing and shows no
        // toast.
        if (this.activity.selectedFriends == null) {
            return;
        }
        if (this.activity.selectedFriends.size() <= 0) {
            JingYingHuiApplication.showToastById(R.string.talk_select_at_least_one);
            return;
        }
        Intent intent;
        // Single-chat mode with exactly one friend and an empty talkId opens the chat itself. Any
        // other count, or an existing talkId, goes to LaunchGroupActivity.
        if (this.activity.isSingleChat) {
            if (this.activity.selectedFriends.size() == 1 && "".equals(this.activity.talkId)) {
                intent = new Intent(activity, MessageListActivity.class);
                // CLEAR_TOP reuses a MessageListActivity already on the back stack instead of
                // stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("chat_id", activity.selectedFriends.get(0).friend.custId);
                bundle.putString("chatType", "1");
                if (activity.forwardMsg != null) {
                    bundle.putParcelable("forwardMsg", activity.forwardMsg);
                }
                intent.putExtras(bundle);
                // The picker finishes before the chat starts, so Back from the chat does not
                // return to the picker.
                activity.finish();
                activity.startActivity(intent);
                return;
            }
            intent = new Intent(this.activity, LaunchGroupActivity.class);
            intent.putExtra("chat_id", this.activity.talkId);
            intent.putExtra("from", this.activity.from);
            intent.putExtra("friend", this.activity.chatFriend);
            intent.putExtra("selectedFriends", this.activity.selectedFriends);
            intent.putExtra("forwardMsg", this.activity.forwardMsg);
            // Request code 100 routes the group screen's answer back to the picker's
            // onActivityResult.
            this.activity.startActivityForResult(intent, 100);
            return;
        }
        // Outside single-chat mode, the picker itself processes the chosen friends.
        this.activity.submitSelectedFriends();
    }
}
