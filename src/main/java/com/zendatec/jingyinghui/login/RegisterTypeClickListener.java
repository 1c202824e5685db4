/*
 * Shows a two-item choice dialog, personal registration first and company registration second, and
 * sends the selection to RegisterTypeChoiceListener. The list order fixes the index mapping there,
 * so index 0 must stay personal registration.
 */
package com.zendatec.jingyinghui.login;

import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.widget.ChoiceDialog;

import java.util.ArrayList;

final class RegisterTypeClickListener implements View.OnClickListener {
    LoginRegisterActivity activity;
    RegisterTypeClickListener(LoginRegisterActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        ArrayList< StringIntPair> list = new ArrayList<StringIntPair>();
        list.add(new StringIntPair(activity.getString(R.string.personal_register), -1));
        list.add(new StringIntPair(activity.getString(R.string.company_register), -1));
        ChoiceDialog.show(activity, -1, list, new RegisterTypeChoiceListener(this));

    }
}
