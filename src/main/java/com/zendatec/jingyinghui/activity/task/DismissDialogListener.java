/*
 * Button handler that just closes the dialog it belongs to, whichever button was pressed.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
