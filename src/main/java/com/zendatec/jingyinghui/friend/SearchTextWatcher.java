/*
 * Refilters ClassmatesActivity's friend list on every text change and shows the clear button only
 * while the search box holds text.
 */
package com.zendatec.jingyinghui.friend;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	private ClassmatesActivity activity ; 
	SearchTextWatcher(ClassmatesActivity activity){
		this.activity = activity ;
	}
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 调用过滤方法对数据进行过滤
		ClassmatesActivity.filterFriends(activity, s);
		// Reads the box's current text rather than s; an empty box, for example after
		// ClearSearchListener, hides the button.
		if(activity.searchBox.getText().toString().length() > 0){
			activity.clearSearchButton.setVisibility(View.VISIBLE) ;
		}else{
			activity.clearSearchButton.setVisibility(View.GONE) ;
		}
	}

}
