package com.zendatec.jingyinghui.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the negative button to the builder's negative listener.
 */
final class NegativeClickListener implements View.OnClickListener {
    
    /** The dialog. */
    private final MessageDialog dialog;
    
    /** The builder. */
    private MessageDialog.Builder builder;

    /**
     * Instantiates a new negative click listener.
     *
     * @param builder the builder
     * @param dialog the dialog
     */
    NegativeClickListener(MessageDialog.Builder builder, MessageDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The negative listener must not be null here; create() only attaches this listener when
        // one was set.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
