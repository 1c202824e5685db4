package com.zendatec.jingyinghui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the positive button to the builder's positive listener.
 */
final class PositiveClickListener implements View.OnClickListener {
    
    /** The dialog. */
    private final MessageDialog dialog;
    
    /** The builder. */
    private MessageDialog.Builder builder;

    /**
     * Instantiates a new positive click listener.
     *
     * @param builder the builder
     * @param dialog the dialog
     */
    PositiveClickListener(MessageDialog.Builder builder, MessageDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The positive listener must not be null here; create() only attaches this listener when
        // one was set.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
