/*
 * Back button handler for the country picker; it uses the activity's close method, the same exit
 * the item listener takes after a choice.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class ChooseCountryBackClickListener implements View.OnClickListener {

    private ChooseCountryActivity activity;

    ChooseCountryBackClickListener(ChooseCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.close();
    }
}
