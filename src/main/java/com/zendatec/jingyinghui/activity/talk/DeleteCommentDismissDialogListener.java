/*
 * Closes the dialog and does nothing else; ItemOptionsClickListener uses it for the cancel button
 * of the delete prompt.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.content.DialogInterface;

final class DeleteCommentDismissDialogListener implements DialogInterface.OnClickListener {
    DeleteCommentDismissDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
