package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

/**
 * Closes the dialog without doing anything else.
 */
final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    DismissDialogListener4() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
