/*
 * Routes taps in TalkDetailActivity's member grid. In selection mode a tap on a real member passes
 * its id and position to submitParticipantRequest, except for the current user, and a tap on an
 * empty cell leaves selection mode. Otherwise, when memberLimit is 2, the trailing cells act as
 * controls, and any other tap opens the tapped member's profile.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.selrelio.model.GroupTalkParticipant;

/**
 * Item click listener for the participant grid
 */
final class MemberItemClickListener implements AdapterView.OnItemClickListener {

    private TalkDetailActivity activity;

    MemberItemClickListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
        
        GroupTalkParticipant participant = activity.memberAdapter.getParticipant(position);
        
        if(activity.memberAdapter.isSelectionMode()) {
            // A null participant or a custId of 0 marks a cell that is not a real member.
            if(participant == null || participant.custId == 0) {
                activity.memberAdapter.setSelectionMode(false);
            } else {
                // custId is compared as text against the stored id; any exception thrown here is
                // swallowed, so the tap then does nothing.
                try {
                
                   //自己不能删除自己
                   if(new StringBuilder().append(participant.custId).toString().equals(JingYingHuiApplication.appPrefs.getCustId())) {
                       JingYingHuiApplication.showToastById(R.string.talk_chat_cant_delete_yourself);
                   } else {
                       TalkDetailActivity.submitParticipantRequest(activity, new StringBuilder().append(participant.custId).toString(), position);
                   }
                } catch (Exception e) {
                }
            }
            return;
        }
        
        boolean setEdit = false; //是否设置为编辑模式
        boolean showPicker = false; //是否显示Picker 
        
        // Example for an owner with 6 cells: position 5 enters selection mode, 4 opens the friend
        // picker and 0 to 3 open profiles; a non-owner with 6 cells gets the picker at 5.
        if(activity.memberLimit == 2 && activity.isOwner && position == activity.memberAdapter.getCount() - 1) {
            
            //管理员点击最后一项，进入编辑模式
            setEdit = true;
            
        } else if(activity.memberLimit == 2 && activity.isOwner && position == activity.memberAdapter.getCount() - 2) {
            
            //管理员点击倒数第二项，显示添加界面
            showPicker = true;
        } else if(activity.memberLimit == 2 && !activity.isOwner && position == activity.memberAdapter.getCount() - 1) {
            
            //非管理员点击最后一项，显示添加界面
            showPicker = true;
        } else {
            //点击正常的成员
            if(participant != null && participant.custId != 0) {
                activity.startActivity(JingYingHuiApplication.getInstance().createIntentForUser(participant.custId));
            }
        }
        
        if(setEdit) {
            activity.memberAdapter.setSelectionMode(true);
        }
        
        if(showPicker) {
            
            Intent intent = new Intent(activity, PickFriendsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("talkId", activity.targetId);
            // talkId goes as a Serializable and chatType as a string; the picker's result comes
            // back under request code 3.
            bundle.putString("chatType", new StringBuilder().append(activity.chatType).toString());
            
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 3);
        }
    }
}
