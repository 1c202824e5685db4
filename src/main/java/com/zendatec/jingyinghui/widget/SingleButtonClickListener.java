package com.zendatec.jingyinghui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the single button to the builder's listener.
 */
final class SingleButtonClickListener implements View.OnClickListener {
    
    /** The dialog. */
    private final SingleButtonDialog dialog;
    
    /** The builder. */
    private SingleButtonDialog.Builder builder;

    /**
     * Instantiates a new single button click listener.
     *
     * @param builder the builder
     * @param dialog the dialog
     */
    SingleButtonClickListener(SingleButtonDialog.Builder builder, SingleButtonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The listener must not be null here; create() only attaches this listener when one was
        // set. The dialog is not dismissed here.
        builder.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
