/*
 * Finishes one invite request started from a contact row. Both outcomes re-enable that row's
 * button and hide the adapter's loading view, then either apply the server's reply or show a
 * network toast. groupIndex and childIndex locate the row's contact in the adapter's sections and
 * itemsBySection.
 */
package com.zendatec.jingyinghui.friend;

import com.alvotor.callback.ModelStatusCallback;
import com.alvotor.cache2.ApiRequest;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.entities.BaseInfo;

final class InviteStatusCallback implements ModelStatusCallback {
    private final int childIndex;
    private InviteClickListener holder;
    private final int groupIndex;
    private final ContactsAdapter.ContactViewHolder viewHolder;

    InviteStatusCallback(InviteClickListener inviteClickListener, ContactsAdapter.ContactViewHolder contactViewHolder, int groupIndex, int childIndex) {
        this.holder = inviteClickListener;
        this.viewHolder = contactViewHolder;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public final void onModelResult(ApiRequest request, boolean fromCache, String msg) {
        this.viewHolder.actionView.setEnabled(true);
        this.holder.adapter.loadingView.setVisibility(8);
        BaseInfo baseInfo = (BaseInfo) ((InviteRegisterRequest) request).getResult();
        // Only code 2000 changes the row: the contact's count becomes 5 and the button is
        // restyled. notifyDataSetChanged then redraws the list from the updated data.
        if (baseInfo != null && baseInfo.level == 2000) {
            this.holder.adapter.itemsBySection.get(this.holder.adapter.sections.get(this.groupIndex)).get(this.childIndex).count = 5;
            this.viewHolder.actionView.setText(R.string.contacts_friend_title);
            this.viewHolder.actionView.setTextColor(this.holder.adapter.context.getResources().getColor(R.color.app_main));
            this.viewHolder.actionView.setBackgroundResource(R.drawable.btn_agree_round_corner);
            this.holder.adapter.notifyDataSetChanged();
        }
        // The dialog text is toasted for any parsed reply, including non-2000 codes.
        if (baseInfo != null) {
            JingYingHuiApplication.showToast(baseInfo.label);
        }
    }

    @Override
    public final void onStatus(boolean fromCache, String msg) {
        this.viewHolder.actionView.setEnabled(true);
        this.holder.adapter.loadingView.setVisibility(8);
        // Called when no model result arrives; whether the toast shows is left to
        // showToastIfConnected.
        JingYingHuiApplication.showToastIfConnected(R.string.network_not_well);
    }
}
