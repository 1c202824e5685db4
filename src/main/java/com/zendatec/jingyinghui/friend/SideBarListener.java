/*
 * Jumps the friend list to the letter touched on the side bar and shows that letter in statusView
 * while isShow is true.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

import com.zendatec.jingyinghui.views.SideBar;

final class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
    private ClassmatesActivity activity ;
    SideBarListener(ClassmatesActivity activity){
    	this.activity = activity ;
    }
	@Override
	public void onTouchingLetterChanged(boolean isShow, String s) {
		if(isShow)
		activity.statusView.setVisibility(View.VISIBLE) ;
		else
		activity.statusView.setVisibility(View.GONE) ;	
		int section = activity.groupAdapter.getPositionForLetter(s) ;
		// -1 means the letter has no section, so the text and the scroll position stay unchanged;
		// a section found at 5 selects position 4.
		if(section != -1){
			activity.statusView.setText(s) ;
			activity.searchResultListView.setSelection(section - 1) ;
		}
	}

}
