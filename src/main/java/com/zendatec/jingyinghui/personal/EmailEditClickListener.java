/*
 * Opens the shared edit screen in email mode, prefilled with the text currently shown in
 * valueView.
 */
package com.zendatec.jingyinghui.personal;

import android.content.Intent;
import android.view.View;

final class EmailEditClickListener implements View.OnClickListener {

    private SecretActivity activity;

    EmailEditClickListener(SecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ChangeEditItemActivity.class);
        intent.putExtra("type", "email");
        intent.putExtra("value", activity.valueView.getText().toString());
        // Request code 0 identifies this launch when a result comes back.
        activity.startActivityForResult(intent, 0);
    }

}
