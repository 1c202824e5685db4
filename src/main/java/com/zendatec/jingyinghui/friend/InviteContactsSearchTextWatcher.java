/*
 * Drives the contact search box. On each text change it shows the clear button only while the
 * input has text. It then either restores the full sectioned list with the side bar or passes the
 * query to the activity's filter.
 */
package com.zendatec.jingyinghui.friend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class InviteContactsSearchTextWatcher
        implements TextWatcher
{
    private InviteContactsActivity activity;

    InviteContactsSearchTextWatcher(InviteContactsActivity inviteContactsActivity)
    {
        activity = inviteContactsActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count)
    {
        if(activity.searchInput.getText().toString().length() > 0) {
            activity.searchClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.searchClearButton.setVisibility(View.GONE);
        }

        // An empty query restores the unfiltered sections from the activity's stored letters and
        // map instead of filtering.
        if(TextUtils.isEmpty(cs)) {
            activity.sideBar.setVisibility(View.VISIBLE);
            activity.adapter.setData(activity.sectionLetters, activity.sectionMap);
        } else {
            InviteContactsActivity.filterContacts(activity, cs);
        }
    }
}
