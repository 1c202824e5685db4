/*
 * Decides what the quit button does by comparing its current text with the leave_talk and
 * disband_talk strings. For leave_talk on a type 2 group, it builds a dialog whose ok button runs
 * ConfirmTransferAdminListener and whose cancel button runs CancelTransferListener. For
 * disband_talk on a type 2 group, it calls disbandGroup and turns the button into a gray,
 * unclickable quit_talk button.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.app.Dialog;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.widget.MessageDialog;

/**
 * Leave or disband group listener
 */
final class JoinLeaveClickListener implements View.OnClickListener {
    
    /**
     * Package-visible because ConfirmTransferAdminListener reads owner.activity.
     */
    TalkDetailActivity activity;
    
    JoinLeaveClickListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.quitButton.getText().toString().equals(activity.getResources().getString(R.string.leave_talk)) )
        {
            if(activity.groupTalk.type == 2) {
            
                MessageDialog.Builder builder = new MessageDialog.Builder(activity);
                builder.setTitle(R.string.prompt);
                // Owners see confirm_admin3 and others see confirm_admin2, matching the branch
                // that ConfirmTransferAdminListener takes on isOwner.
                if(activity.isOwner)
                {
                    builder.setMessage(activity.getResources().getString(R.string.confirm_admin3));
                }
                else
                {
                    builder.setMessage(activity.getResources().getString(R.string.confirm_admin2));
                }
                
                // The ok label sits on the negative button and the cancel label on the positive
                // one, so each listener follows its label rather than its button role.
                builder.setNegativeButton(R.string.ok, new ConfirmTransferAdminListener(this));
                builder.setPositiveButton(R.string.cancel_btn, new CancelTransferListener());
                Dialog dialog = builder.create();
                dialog.show();
            }
            // Every leave_talk click returns here, so a group whose type is not 2 gets no action
            // and the disband check is never reached.
            return;
        }
        
        if(activity.quitButton.getText().toString().equals(activity.getResources().getString(R.string.disband_talk)) 
                ) {
            
            if(activity.groupTalk.type == 2) {
                activity.disbandGroup();
                // Once the text reads quit_talk, neither comparison matches on any later click.
                activity.quitButton.setText(R.string.quit_talk);
                activity.quitButton.setClickable(false);
                activity.quitButton.setBackgroundResource(R.drawable.button_x_gray);
                activity.quitButton.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
    }
}
