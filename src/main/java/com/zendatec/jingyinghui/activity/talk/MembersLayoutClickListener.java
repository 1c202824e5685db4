package com.zendatec.jingyinghui.activity.talk;

import android.content.Intent;
import android.view.View;

/**
 * Manager click listener
 */
final class MembersLayoutClickListener implements View.OnClickListener {

    private TalkDetailActivity activity;

    MembersLayoutClickListener(TalkDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A pendingCount of 1 sets is_admin, matching how TalkSettingCallback copies result.isAdmin into
     * pendingCount. The result returns under request code 113.
     */
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SetGroupManagerActivity.class);

        // Any value other than 1, including 0 or a negative value, sends false.
        if (activity.pendingCount == 1) {
            intent.putExtra("is_admin", true);
        } else {
            intent.putExtra("is_admin", false);
        }
        intent.putExtra("to_cust_id", activity.targetId);
        // adminCustIds is passed as it is held at click time.
        intent.putExtra("admin_cust_ids", activity.adminCustIds);
        activity.startActivityForResult(intent, 113);
    }
}
