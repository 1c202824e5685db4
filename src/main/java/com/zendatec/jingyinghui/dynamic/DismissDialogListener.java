/*
 * Dialog button handler that only closes its dialog; it serves as the cancel choice of the
 * delete-reply dialog.
 */
package com.zendatec.jingyinghui.dynamic;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
