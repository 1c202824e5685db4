/*
 * Handles the server's answer to removing a member in TalkDetailActivity; code 10 is always posted
 * to messageHandler, and on level 2000 the cached talk, the stored member count, the member table,
 * the subtitle and the member list are all brought in line with the removal.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Message;

import com.alvotor.cache2.ApiRequest;
import com.alvotor.callback.ModelStatusCallback;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;
import com.zendatec.jingyinghui.chat.ChatMemberRequest;

/**
 * Remove member callback
 */
final class ParticipantRequestCallback implements ModelStatusCallback {
    
    private TalkDetailActivity activity;
    private final String custId;
    private final int position;
    
    ParticipantRequestCallback(TalkDetailActivity activity, String custId, int position) {
        this.activity = activity;
        this.custId = custId;
        this.position = position;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache,
            String url) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);
        
        ChatMemberRequest memberRequest = (ChatMemberRequest)request;
        BaseInfo result = memberRequest.getResult2();

        if (null != result && 2000 == result.level){
            
            activity.clearCachedTalk();
            
            JingYingHuiApplication.showToast(result.label);
            // The count is decremented before it is saved, so 8 members become 7 in has_count and
            // the subtitle reads "7/50" when maxCount is 50.
            activity.groupTalk.memberCount--;
            activity.talkSettingStore.updateColumn(Long.valueOf(activity.targetId), "has_count", new StringBuilder().append(activity.groupTalk.memberCount).toString());
            activity.talkCustDao.deleteParticipant(activity.targetId, custId);
            activity.subtitleView.setText(new StringBuilder().append(activity.groupTalk.memberCount).append("/").append(activity.groupTalk.maxCount).toString());
            // Removal is by index, so position must point at the same member in allMembers as in
            // the tapped grid.
            activity.allMembers.remove(position);
            // When every member is shown the adapter is only refreshed; otherwise showMembers
            // rebuilds the shortened view.
            if(activity.showAllMembers) {
                activity.memberAdapter.notifyDataSetChanged();
            } else {
                TalkDetailActivity.showMembers(activity);
            }
        } 
    }

    @Override
    public final void onStatus(boolean fromCache, String status) {
        
        Message msg = activity.messageHandler.obtainMessage();
        msg.what = 10;
        activity.messageHandler.sendMessage(msg);
        JingYingHuiApplication.showToastIfConnected(R.string.talk_operation_failed);
    }
}
