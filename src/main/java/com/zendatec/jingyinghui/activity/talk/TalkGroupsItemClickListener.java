/*
 * Opens a group chat from the group list. The list's adapter is wrapped in a
 * HeaderViewListAdapter, so the ChatBean is read from the wrapped adapter. A joinStatus of 2 opens
 * MessageListActivity with the chat id and chatType "2". Any other status opens
 * TalkDetailNotJoinActivity with the id passed as to_id.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.selrelio.chat.common.tran.bean.ChatBean;

final class TalkGroupsItemClickListener implements AdapterView.OnItemClickListener {
    private TalkGroupsListActivity activity;

    TalkGroupsItemClickListener(TalkGroupsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
        ChatBean entity = (ChatBean) headerViewListAdapter.getWrappedAdapter()
                .getItem(position);
        String chatId = entity.chatId + "";
        if (entity.joinStatus == 2) {
            // Uses the same chat_id and chatType extras, both as strings, that the search list
            // passes to MessageListActivity.
            Intent intent = new Intent(activity, MessageListActivity.class);
            intent.addFlags(67108864);
            Bundle bundle = new Bundle();
            bundle.putString("chat_id", chatId + "");
            bundle.putString("chatType", "2");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // The not-joined path sets its extras directly on the Intent and adds "from" =
            // "group_list" for the opened screen.
            Intent intent = new Intent();
            intent.putExtra("chatType", "2");
            intent.putExtra("to_id", chatId);
            intent.putExtra("from", "group_list");
            intent.setClass(activity, TalkDetailNotJoinActivity.class);
            activity.startActivity(intent);
        }
    }
}
