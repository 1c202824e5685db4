/*
 * Shows a blocking dialog that carries a caller-supplied message inside an otherwise empty
 * activity. The activity is kept in the application's activity list while it lives. The only way
 * out is the layout's button, whose listener receives this activity.
 */
package com.zendatec.jingyinghui.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;

public  class AlreadySignInOnOtherDeviceDialog extends SlideActivity {
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(AlreadySignInOnOtherDeviceDialog.this);
        String string =  getIntent().getStringExtra("message");
        // The text comes from the "message" extra. A missing extra gives null, which the TextView
        // shows as empty.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.account_logined_other_device, null);
        ((TextView) view.findViewById(R.id.description)).setText(string);
        view.findViewById(R.id.button).setOnClickListener(new AlreadySignInDialogClickListener(this));
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The content view is replaced after show(), because an AlertDialog builds its window
        // contents when it is first shown and would overwrite an earlier replacement.
        dialog.getWindow().setContentView(view);
    }

    /**
     * Back is swallowed, so only the dialog's button can leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away keeps the dialog window from outliving it.
        dialog.dismiss();
        super.onDestroy();
        JingYingHuiApplication.removeActivity(AlreadySignInOnOtherDeviceDialog.this);
    }

}
