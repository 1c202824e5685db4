/*
 * Handles touches on the side letter index. The hint view shows while a finger is down. A letter
 * that maps to a list position is shown in the hint, and the list scrolls to it.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

import com.zendatec.jingyinghui.views.SideBar;

final class InviteContactsSideBarListener
        implements SideBar.OnTouchingLetterChangedListener
{
    private InviteContactsActivity activity;

    InviteContactsSideBarListener(InviteContactsActivity act)
    {
        activity = act;
    }

    @Override
    public final void onTouchingLetterChanged(boolean isTouching, String selectedLetter)
    {
        if(isTouching) {
            activity.hintView.setVisibility(View.VISIBLE);
        } else {
            activity.hintView.setVisibility(View.GONE);
        }

        int position = activity.adapter.positionForSection(selectedLetter);
        // -1 means the letter has no section, so neither the hint text nor the list position
        // changes.
        if(position != -1) {
            activity.hintView.setText(selectedLetter);
            activity.contactList.setSelection(position - 1);
        }
    }
}
