/*
 * Links letter touches on the side bar to the member list. The letter hint view is shown while
 * show is true and hidden otherwise, and the list jumps to the section for the touched letter.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.view.View;

import com.zendatec.jingyinghui.views.SideBar;

final class SetGroupManagerSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    private SetGroupManagerActivity activity;

    SetGroupManagerSideBarListener(SetGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchingLetterChanged(boolean show, String letter) {
        int position ;
        if (show) {
            activity.letterHintView.setVisibility(View.VISIBLE);
        } else {
            activity.letterHintView.setVisibility(View.GONE);
        }
        position = activity.memberAdapter.getPositionForSection(letter);
        // -1 means the adapter has no section for the letter, so the hint text and the list
        // position stay unchanged. Otherwise the list selects the row just before the section
        // start; for example, section position 5 selects row 4.
        if (position != -1) {
            activity.letterHintView.setText(letter);
            activity.memberList.setSelection(position - 1);
        }
    }
}
