/*
 * Toggles a tapped member's selection in SetGroupManagerActivity and mirrors it into the
 * activity's selectedIds. SetGroupManagerConfirmListener checks that set before it opens the
 * manager menu.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;
import android.widget.AdapterView;

import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;

final class SetGroupManagerItemClickListener implements AdapterView.OnItemClickListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerItemClickListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // Taps are ignored unless the activity's isAdmin flag is set.
        if (activity.isAdmin) {
            GroupTalkCustView entity = activity.memberAdapter.getPositionInSection(position);
            if (entity != null) {
                activity.memberAdapter.toggleChecked(entity);
                // selected is read after toggleChecked, so it reflects the new state. Ids are
                // stored as strings in the same form that remove uses.
                if (entity.selected) {
                    activity.selectedIds.add(entity.custId + "");
                } else {
                    activity.selectedIds.remove(entity.custId + "");
                }
            }
        }
    }
}
