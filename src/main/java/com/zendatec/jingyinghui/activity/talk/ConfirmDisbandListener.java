/*
 * On a dialog button click, closes the dialog, shows the activity's loading view and submits a
 * DeleteChatRequest for the activity's targetId, with DisbandResponseCallback receiving the
 * outcome.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;
import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.request.DeleteChatRequest;

/**
 * Confirm disband listener
 */
final class ConfirmDisbandListener implements DialogInterface.OnClickListener {
    
    /**
     * Package-visible so that DisbandResponseCallback can reach the activity as
     * owner.owner.activity.
     */
    RootViewClickListener owner;

    ConfirmDisbandListener(RootViewClickListener disbandClickListener) {
        this.owner = disbandClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.loadingView.setVisibility(View.VISIBLE);
        
        // Any exception thrown while building or submitting the request is caught and ignored
        // after the dialog has already closed.
        try {
            DeleteChatRequest request = new DeleteChatRequest(owner.activity.targetId);
            TaskManager.getInstance().executeByUrl(new TextTaskBuilder(request).setMode(0), new DisbandResponseCallback(this));
        } catch (Exception e) {
        }
    }
}
