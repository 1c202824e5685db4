/*
 * Back button handler for company registration; it hides the soft keyboard before finishing so the
 * keyboard does not stay open over the previous screen.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

final class CompanyRegisterBackClickListener implements View.OnClickListener {
    private CompanyRegisterActivity activity;

    CompanyRegisterBackClickListener(CompanyRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.hideKeyboard();
        activity.finish();
    }
}
