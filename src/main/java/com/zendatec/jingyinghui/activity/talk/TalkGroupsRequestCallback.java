/*
 * Applies a group-chat list response to TalkGroupsListActivity and copies joined groups into the
 * activity's groupManager. Both callbacks do nothing when the activity is finishing or its
 * loadFinished flag is set. Otherwise they send message 0, so TalkGroupsHandler ends the refresh.
 * A non-empty page either replaces or extends the list, depending on requestType, and advances
 * pageNumber. An empty page switches load-more off.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;
import android.view.View;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.TaskListAdapter;
import com.zendatec.jingyinghui.chat.AllChatListRequest;
import com.selrelio.model.GroupTalk;

final class TalkGroupsRequestCallback implements ModelStatusCallback {
    /**
     * Set by the caller: 1 replaces the adapter's items, creating the adapter on first use, and
     * any other value appends to them.
     */
    private final int requestType;
    private TalkGroupsListActivity activity;

    TalkGroupsRequestCallback(TalkGroupsListActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public final void onModelResult(ApiRequest req, boolean isCache, String cacheKey) {
        if (!activity.isFinishing() && !activity.loadFinished) {
            Message msg = activity.listHandler.obtainMessage();
            msg.what = 0;
            activity.listHandler.sendMessage(msg);
            AllChatListRequest.AllChatListResult result = (AllChatListRequest.AllChatListResult) ((AllChatListRequest) req)
                    .getResult();
            // A null result, or any code other than 2000, stops here, after the refresh has
            // already been ended.
            if (result == null || result.code != 2000) {
                return;
            }
            if (result.chatList != null && result.chatList.size() > 0) {
                if (requestType == 1) {
                    if (activity.groupListAdapter == null) {
                        activity.groupListAdapter = new TaskListAdapter(activity,
                                                                        result.chatList);
                        activity.listView.setAdapter(activity.groupListAdapter);
                    } else {
                        activity.groupListAdapter.setItems(result.chatList);
                    }
                } else {
                    // The append path needs groupListAdapter to exist already, so a request that
                    // is not type 1 relies on an earlier first-page load.
                    activity.groupListAdapter.addItems(result.chatList);
                }
                for (int index = 0; index < result.chatList.size(); index++) {
                    // Only rows with joinStatus 2 are saved as GroupTalk records, all with type 2.
                    // isOwner becomes 1 when the row's creatorCustId, as a string, equals the
                    // custId stored in appPrefs, and stays 0 otherwise.
                    if (result.chatList.get(index).joinStatus == 2) {
                        GroupTalk talk = new GroupTalk();
                        talk.id = Long.valueOf(result.chatList.get(index).chatId);
                        talk.avatar = result.chatList.get(index).avatar;
                        talk.name = result.chatList.get(index).name;
                        talk.isOwner = 0;
                        if (JingYingHuiApplication.appPrefs.getCustId().equals(
                                result.chatList.get(index).creatorCustId + "")) {
                            talk.isOwner = 1;
                        }
                        talk.type = 2;
                        talk.memberCount = result.chatList.get(index).custTotalCount;
                        talk.maxCount = result.chatList.get(index).maxCustCount;
                        talk.joinStatus = result.chatList.get(index).joinStatus;
                        talk.intro = result.chatList.get(index).introduce;
                        activity.groupManager.save(talk);
                    }
                }
                // pageNumber advances only after a non-empty page. For example, a refresh sets it
                // to 1, that result raises it to 2, and the next load-more asks for page 2.
                activity.pageNumber++;
                if (activity.listView.getVisibility() == View.GONE) {
                    activity.listView.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty first page clears the shown items when an adapter exists and the list
                // is non-null. In every empty or null case, load-more is then switched off.
                if (requestType == 1 && activity.groupListAdapter != null && result.chatList != null) {
                    activity.groupListAdapter.setItems(result.chatList);
                }
                activity.listView.setCanLoadMore(false);
            }
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String error) {
        // The error toast is shown only when no cached copy was shown.
        if (!activity.isFinishing() && !activity.loadFinished && !fromCache) {
            Message msg = activity.listHandler.obtainMessage();
            msg.what = 0;
            activity.listHandler.sendMessage(msg);
            JingYingHuiApplication.showToastById(R.string.server_abnormal);
        }
    }
}
