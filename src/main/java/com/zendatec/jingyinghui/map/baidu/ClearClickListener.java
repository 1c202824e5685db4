/*
 * Clears the search field and hides its clear button when tapped, using the search activity's
 * package-visible fields.
 */
package com.zendatec.jingyinghui.map.baidu;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    private SearchAddressResultActivity activity;

    ClearClickListener(SearchAddressResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Setting empty text also fires SearchTextWatcher, which hides the button too.
        activity.searchInput.setText("");
        activity.clearButton.setVisibility(View.GONE);
    }
}
