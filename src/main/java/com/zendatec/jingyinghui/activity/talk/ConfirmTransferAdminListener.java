/*
 * Acts on the button labeled ok in the leave dialog built by JoinLeaveClickListener: the group
 * owner is sent to choose a new admin, and any other member has requestAdminUpdate called with
 * "0".
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm transfer admin listener
 */
final class ConfirmTransferAdminListener implements DialogInterface.OnClickListener {
    
    private JoinLeaveClickListener owner;

    ConfirmTransferAdminListener(JoinLeaveClickListener joinLeaveClickListener) {
        this.owner = joinLeaveClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Exceptions from either branch are caught and ignored, and the dialog is already
        // dismissed by then.
        try {
            if(owner.activity.isOwner) {
                
                //转让给别人
                Intent intent = new Intent();
                intent.setClass(owner.activity, ChooseNewGroupAdminActivity.class);
                intent.putExtra("groups_id", owner.activity.targetId);
                // Request code 6 lets the activity recognise this pick when its result comes back
                // in onActivityResult.
                owner.activity.startActivityForResult(intent, 6);
            } else {
                
                //离开并删除群
                TalkDetailActivity.requestAdminUpdate(owner.activity, "0");
            }
        } catch (Exception e) {
        }
    }
}
