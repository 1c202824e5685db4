/*
 * Click handler for a contact row's invite button. It ignores clicks while the adapter's
 * loadingView is visible. Otherwise it disables the button, shows loadingView, and sends an
 * InviteRegisterRequest built from the item's subtitle and title through TaskManager.
 * InviteStatusCallback then receives the outcome.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;

final class InviteClickListener implements View.OnClickListener {
	private final int groupPosition;
	private final int childPosition;
	private final ContactsAdapter.ContactViewHolder holder;
	ContactsAdapter adapter;
	InviteClickListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.holder = holder;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	@Override
	public final void onClick(View v) {
		// The shared loadingView acts as a busy flag, so only one invite runs at a time across all
		// rows.
		if(adapter.loadingView.getVisibility()==View.VISIBLE) return;
		holder.actionView.setEnabled(false);
		adapter.loadingView.setVisibility(View.VISIBLE);
		// The item is looked up again by section and position at click time. If setData has
		// replaced the data since the row was bound, the new data decides which contact is
		// invited.
		InviteRegisterRequest re = new InviteRegisterRequest(adapter.itemsBySection.get(adapter.sections.get(groupPosition)).get(childPosition).subtitle, adapter.itemsBySection.get(adapter.sections.get(groupPosition)).get(childPosition).title);
		TaskManager.getInstance().executeByUrl(new TextTaskBuilder(re).setMode(0), new InviteStatusCallback(this, holder, groupPosition, childPosition));
	}
}
