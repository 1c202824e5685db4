/*
 * Toggles a friend's selection when a row of the picker list is tapped. It keeps the check mark,
 * the avatar strip, selectedFriends and the confirm button's count in step.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.adapter.FriendSelectAdapter;
import com.zendatec.jingyinghui.common.AppUtils;
import com.zendatec.jingyinghui.entities.SelectedFriendEntity;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private PickFriendsActivity activity;

    FriendItemClickListener(PickFriendsActivity pickFriendsActivity) {
        this.activity = pickFriendsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the group entry is a list header, added only when a new group is created
        boolean hasHeader = ((ListView) adapterView).getHeaderViewsCount() > 0;
        // The adapter does not count the header, so with a header present tapping position 3 reads
        // adapter item 2.
        int index = hasHeader ? position - 1 : position;
        // Taps are ignored while the progress view shows, that is, while the friend list is still
        // loading.
        if (this.activity.progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The header row opens the group picker and passes along any message being forwarded.
        if (position == 0 && hasHeader) {
            Bundle bundle = new Bundle();
            if (this.activity.forwardMsg != null) {
                bundle.putParcelable("forwardMsg", this.activity.forwardMsg);
            }
            AppUtils.startActivityWithExtras(this.activity, PickGroupTalkActivity.class, bundle);
            return;
        }
        // Rows with no entry, such as section headers, return null here and are skipped.
        if (this.activity.adapter.getPositionInSection(index) == null) {
            return;
        }
        // The selected flag lives on the entity itself, so the flipped value survives view
        // recycling.
        this.activity.adapter.getPositionInSection(index).selected = !this.activity.adapter.getPositionInSection(index).selected;
        // The holder may be null for a row not built by FriendSelectAdapter; the flag is still
        // flipped, and only the check mark is not updated.
        FriendSelectAdapter.ChildHolder childHolder = (FriendSelectAdapter.ChildHolder) view.getTag();
        if (childHolder != null) {
            childHolder.checkMark.setSelected(this.activity.adapter.getPositionInSection(index).selected);
        }
        // The avatar strip and selectedFriends change in the same step as the flag, so all three
        // stay consistent.
        if (!this.activity.adapter.getPositionInSection(index).selected) {
            SelectedFriendEntity selectedFriendEntity = this.activity.adapter.getPositionInSection(index);
            PickFriendsActivity.removeSelectedAvatar(this.activity, selectedFriendEntity.friend.custId);
            this.activity.selectedFriends.remove(selectedFriendEntity);
        } else {
            SelectedFriendEntity selectedFriendEntity = this.activity.adapter.getPositionInSection(index);
            this.activity.selectedFriends.add(selectedFriendEntity);
            PickFriendsActivity.addSelectedAvatar(this.activity, selectedFriendEntity.friend.custId);
        }
        // With nothing selected the button shows its plain label with no count.
        if (this.activity.selectedFriends.size() <= 0) {
            this.activity.confirmButton.setText(this.activity.getResources().getString(R.string.str_complete));
            return;
        }
        // For example, three selected friends turn the label into the complete text followed by
        // "(3)".
        this.activity.confirmButton.setText(this.activity.getResources().getString(R.string.str_complete) + "(" + this.activity.selectedFriends.size() + ")");
    }
}
