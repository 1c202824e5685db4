/*
 * Opens the screen that belongs to a tapped row in the SearchTalkMsgActivity result list. The
 * row's adapter item is cast to EliteTopMsg and sent through a fixed order of checks: sender id
 * 10005 first, then category "11", then sender id 10000. Anything else opens MessageListActivity
 * for that chat. Only this last branch passes chat type and sender id in a Bundle; the category
 * branch puts its extras directly on the Intent.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.FriendEntity;
import com.zendatec.jingyinghui.news.NewsActivity;
import com.zendatec.jingyinghui.protocol.EliteTopMsg;

final class SearchTalkMsgItemClickListener implements AdapterView.OnItemClickListener {
    private SearchTalkMsgActivity activity;

    SearchTalkMsgItemClickListener(SearchTalkMsgActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        EliteTopMsg item = (EliteTopMsg) ((Adapter) parent.getAdapter())
                .getItem(position);
        // The order of checks matters: an item from sender 10005 goes to EnterpriseNumberActivity
        // even if its category is "11".
        if (item.fromCustId == 10005L) {
            Intent intent = new Intent(activity, EnterpriseNumberActivity.class);
            activity.startActivity(intent);
        } else if (item.category.equals("11")) {
            Intent intent = new Intent();
            intent.putExtra("category", item.category);
            intent.putExtra("chat_id", item.fromCustId + "");
            intent.setClass(activity, NewsActivity.class);
            activity.startActivity(intent);
        } else if (item.fromCustId == 10000L) {
            Intent intent = new Intent(activity, JYHTeamActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MessageListActivity.class);
            intent.addFlags(67108864);
            Bundle bundle = new Bundle();
            // Both values are passed as text: the numeric chatType and fromCustId are concatenated
            // with "" before they are stored.
            bundle.putString("chatType", item.chatType + "");
            bundle.putString("chat_id", item.fromCustId + "");
            // For chatType 1, fromName is added as stranger_name when no stored friend is found or
            // the stored friend has an empty custName. A known friend with a name adds no extra.
            if (item.chatType == 1) {
                FriendEntity entity = AppUtils.loadFriend(item.fromCustId + "");
                if (entity != null) {
                    if (TextUtils.isEmpty(entity.custName)) {
                        bundle.putString("stranger_name", item.fromName + "");
                    }
                } else {
                    bundle.putString("stranger_name", item.fromName + "");
                }
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
