/*
 * Opens the country picker under FirstLoginActivity.countryRequestCode, so the chosen country
 * comes back through that activity's onActivityResult.
 */
package com.zendatec.jingyinghui.login;

import android.content.Intent;
import android.view.View;

final class CountryClickListener implements View.OnClickListener {
    private FirstLoginActivity activity;

    CountryClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        Intent intent = new Intent(activity, ChooseCountryActivity.class);
        activity.startActivityForResult(intent, FirstLoginActivity.countryRequestCode);
    }
}
