/*
 * Clears the activity's search input, hides the clear button and shows the side bar again,
 * returning the screen to its unfiltered browsing state.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class ClearSearchClickListener
        implements View.OnClickListener
{
    private InviteContactsActivity activity;

    ClearSearchClickListener(InviteContactsActivity inviteContactsActivity)
    {
        activity = inviteContactsActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchInput.setText("");
        activity.searchClearButton.setVisibility(View.GONE);
        activity.sideBar.setVisibility(View.VISIBLE);
    }
}
