/*
 * Empties the search box and hides the clear button; the text change also reaches any TextWatcher
 * on the box.
 */
package com.zendatec.jingyinghui.friend;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {
	private ClassmatesActivity activity ;
	ClearSearchListener(ClassmatesActivity activity){
		this.activity = activity ;
	}
	@Override
	public void onClick(View v) {
		activity.searchBox.setText("") ;
		activity.clearSearchButton.setVisibility(View.GONE) ;
	}

}
