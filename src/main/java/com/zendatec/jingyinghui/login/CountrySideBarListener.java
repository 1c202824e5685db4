/*
 * Follows touches on the letter side bar: the letter overlay is visible while selected and gone
 * otherwise, and a letter that has a section scrolls the country list.
 */
package com.zendatec.jingyinghui.login;

import com.zendatec.jingyinghui.views.SideBar;

final class CountrySideBarListener implements SideBar.OnTouchingLetterChangedListener {
    private ChooseCountryActivity activity;

    CountrySideBarListener(ChooseCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTouchingLetterChanged(boolean selected, String letter)
    {
        if(selected)
            activity.letterOverlay.setVisibility(0);
        else
            activity.letterOverlay.setVisibility(8);
        int position = activity.countryAdapter.getSectionPosition(letter);
        if(position != -1)
        {
            activity.letterOverlay.setText(letter);
            // Selects the row one before the section start, e.g. a section at 10 selects 9; a
            // letter with no section (-1) leaves text and list unchanged.
            activity.countryList.setSelection(position - 1);
        }
    }
}
