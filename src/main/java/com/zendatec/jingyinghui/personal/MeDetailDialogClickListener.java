package com.zendatec.jingyinghui.personal;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Picks one of the crop applications offered by the chooser dialog and starts it (request 112).
 */
final class MeDetailDialogClickListener implements DialogInterface.OnClickListener {

    private MeDetailActivity activity;
    private final ArrayList<MeDetailActivity.ResolveItem> items;

    MeDetailDialogClickListener(MeDetailActivity activity, ArrayList<MeDetailActivity.ResolveItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes items, so the dialog must list the apps in the same order as items. 112 is
        // the request code that onActivityResult receives.
        activity.startActivityForResult(items.get(which).intent, 112);
    }
}
