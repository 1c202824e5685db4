/*
 * Receives the outcome of a comment delete request and updates the activity's list to match. Both
 * callbacks return at once if the activity is finishing, so no toast or adapter change happens
 * during teardown.
 */
package com.zendatec.jingyinghui.activity.talk;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.dynamic.DeleteRequest;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class DeleteCommentCallback implements ModelStatusCallback {
    private UserDynamicActivity activity;
    private final int childPosition;
    private final int groupPosition;

    DeleteCommentCallback(UserDynamicActivity act, int group, int child) {
        this.activity = act;
        this.groupPosition = group;
        this.childPosition = child;
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onModelResult(ApiRequest request, boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        DeleteRequest deleteRequest = (DeleteRequest) request;
        BaseInfo bi = deleteRequest.getBaseInfo();
        // Level 2000 counts as success: the comment at childPosition is removed from the comments
        // of the item at groupPosition and the list is redrawn. Any other result shows the
        // server's label, and a null BaseInfo does nothing.
        if (bi != null && bi.level == 2000) {
            JingYingHuiApplication.showToast(this.activity.getResources().getString(R.string.comment_deleted));
            // Both indexes are the ones captured when this callback was built.
            this.activity.adapter.getItemAt(this.groupPosition).comments.remove(this.childPosition);
            this.activity.adapter.notifyDataSetChanged();
        } else if (bi != null) {
            JingYingHuiApplication.showToast(bi.label);
        }
    }

    @Override // com.alvotor.callback.ModelStatusCallback
    public final void onStatus(boolean fromCache, String message) {
        if (this.activity.isFinishing()) {
            return;
        }
        // The error toast appears only when no cached copy was shown.
        if (!fromCache) {
            JingYingHuiApplication.showToastIfConnected(R.string.comment_delete_failed);
        }
    }
}
