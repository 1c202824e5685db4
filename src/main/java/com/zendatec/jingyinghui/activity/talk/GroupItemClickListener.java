/*
 * Dialog item handler that launches the intent of the chosen crop app entry, using request code
 * 112.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

import java.util.ArrayList;

final class GroupItemClickListener implements DialogInterface.OnClickListener {
    private LaunchGroupActivity activity;
    private final ArrayList items;

    GroupItemClickListener(LaunchGroupActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which index reads items directly, so the list must hold CropAppInfo entries in the
        // dialog's order, or the get or the cast throws.
        activity
                .startActivityForResult(
                        ((LaunchGroupActivity.CropAppInfo) items.get(which)).intent,
                        112);
    }
}
