/*
 * Runs the POI search again after every edit that leaves text in the field, and shows the clear
 * button only while text is present.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    private SearchAddressResultActivity activity;

    SearchTextWatcher(SearchAddressResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Typing "c" then "a" starts two searches, for "c" and "ca"; deleting all text hides the
        // button and starts no search.
        if(activity.searchInput.getText().toString().length() > 0){
            activity.searchPois();
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        else{
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
