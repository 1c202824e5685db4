package com.zendatec.jingyinghui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

/**
 * The Class SingleButtonDialog.
 */
@SuppressLint("ResourceAsColor")
public final class SingleButtonDialog extends Dialog {
    
    /**
     * Instantiates a new single button dialog.
     *
     * @param context the context
     */
    public SingleButtonDialog(Context context) {
        super(context, R.style.dimmed_dialog);
    }
    
    /**
     * The Class Builder.
     */
    public static final class Builder {
        
        /** The context. */
        private Context context;
        
        /** The message. */
        private String message;
        
        /** The listener. */
        OnClickListener listener;

        /**
         * Instantiates a new builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            this.context = context;
        }
        
        /**
         * Sets the message.
         *
         * @param message the message
         * @return the builder
         */
        public final Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the positive button.
         *
         * @param listener the listener
         * @return the builder
         */
        public final Builder setPositiveButton(OnClickListener listener) {
            this.listener = listener;
            return this;
        }        

        /**
         * Creates the dialog.
         *
         * @return the single button dialog
         */
        @SuppressLint("InlinedApi")
        public final SingleButtonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SingleButtonDialog dialog = new SingleButtonDialog(context);
            final FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.single_btn_dialog, null);

            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);

            dialog.setContentView(layout);
            // With no listener the button stays in place but a click does nothing, and it does not
            // close the dialog.
            if (listener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new SingleButtonClickListener(this, dialog));
            }
            return dialog;
        }
    }
}
