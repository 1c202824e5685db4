/*
 * Routes a tap on the chat title to a page chosen by the chat. The two fixed ids get their own
 * pages, a stranger gets the add-contact verification page, and otherwise the chat type picks the
 * personal or the group detail page. The checks run in order, so the fixed ids win even when
 * isStranger is set.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.news.NewsSettingActivity;

final class ChatTitleClickListener implements View.OnClickListener {
    private MessageListActivity activity;

    ChatTitleClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // the team and news accounts open their own pages
        if (activity.chatId.equals("10000")) {
            Intent intent = new Intent(activity, JYHTeamActivity.class);
            activity.startActivity(intent);
        } else if (activity.chatId.equals("10002")) {
            Intent intent = new Intent(activity,
                    NewsSettingActivity.class);
            activity.startActivity(intent);
        } else if (activity.isStranger) {
            android.content.Intent intent = new android.content.Intent();
            intent.putExtra("user_id", activity.chatId);
            intent.setClass(activity, AddContactsVerificationActivity.class);
            activity.startActivity(intent);
        } else {
            // The detail pages receive the chat id and the type as a string, e.g. chatType 1
            // becomes "1".
            Bundle bundle = new Bundle();
            bundle.putString("to_id", activity.chatId);
            bundle.putString("chatType", activity.chatType + "");

            // Type 1 opens the personal detail page; any other type, such as 2 for a group chat,
            // opens the group detail page.
            if (activity.chatType == 1) {
                AppUtils.startActivityWithExtras(
                        activity,
                        TalkPersonalDetailActivity.class,
                        bundle);
            } else {
                AppUtils.startActivityWithExtras(
                        activity,
                        TalkDetailActivity.class,
                        bundle);
            }
        }
    }
}
