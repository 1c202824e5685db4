package com.zendatec.jingyinghui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatec.jingyinghui.R;

/**
 * The Class MessageDialog.
 */
@SuppressLint("ResourceAsColor")
public final class MessageDialog extends Dialog{
    
    /**
     * Instantiates a new message dialog.
     *
     * @param context the context
     */
    public MessageDialog(Context context) {
        super(context, R.style.dimmed_dialog);
    }

    /**
     * The Class Builder.
     */
    public static final class Builder{
        
        /** The context. */
        private Context context;
        
        /** The dialog. */
        private Dialog dialog;
        
        /** The message. */
        private String message;
        
        /** The title. */
        private String title;
        
        /** The positive text. */
        private String positiveText;
        
        /** The positive listener. */
        OnClickListener positiveListener;
        
        /** The negative text. */
        private String negativeText;
        
        /** The negative listener. */
        OnClickListener negativeListener;
        
        /** The list view. */
        private ListView listView;
        
        /**
         * Instantiates a new builder.
         *
         * @param context the context
         */
        public Builder(Context context){
            this.context = context;
        }
        /**
         * Set the Dialog message from String.
         *
         * @param message the new message
         * @return the builder
         */
        public final Builder setMessage(String message){
            this.message = message;
            return this;
        }
        
        /**
         * Set the Dialog message from resource.
         *
         * @param messageId the message id
         * @return the builder
         */
        public final Builder setMessage(int messageId){
            // The cast needs a plain String resource; styled text comes back as a Spanned and the
            // cast fails.
            this.message = (String) context.getText(messageId);
            return this;
        }
        
        /**
         * Set the Dialog title from resource.
         *
         * @param messageId the message id
         * @return the builder
         */
        public final Builder setTitle(int messageId){
            // Like setMessage(int), this needs an unstyled string resource, or the cast throws.
            this.title = (String) context.getText(messageId);
            return this;
        }
        
        /**
         * Set the Dialog title from String.
         *
         * @param title the title
         * @return the builder
         */
        public final Builder setTitle(String title){
            this.title = title;
            return this;
        }
        
        /**
         * Set the negative button.
         *
         * @param messageId the message id
         * @param listener the listener
         * @return the builder
         */
        public final Builder setNegativeButton(int messageId, OnClickListener listener){
            // The string resource must be unstyled, or the String cast throws.
            this.negativeText = (String) context.getText(messageId);
            this.negativeListener = listener;
            return this;
        }
        
        /**
         * Set the negative button.
         *
         * @param negativeText the negative text
         * @param listener the listener
         * @return the builder
         */
        public final Builder setNegativeButton(String negativeText, OnClickListener listener){
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the positive button.
         *
         * @param messageId the message id
         * @param listener the listener
         * @return the builder
         */
        public final Builder setPositiveButton(int messageId, OnClickListener listener){
            // The string resource must be unstyled, or the String cast throws.
            this.positiveText = (String) context.getText(messageId);
            this.positiveListener = listener;
            return this;
        }
        
        /**
         * Set the positive button.
         *
         * @param positiveText the positive text
         * @param listener the listener
         * @return the builder
         */
        public final Builder setPositiveButton(String positiveText, OnClickListener listener){
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        
        /**
         * Sets the list view.
         *
         * @param listView the new list view
         */
        public final void setListView(ListView listView){
            // When a list view is set, create() shows a list layout with no buttons or message in
            // place of the message layout.
            this.listView = listView;
        }
        
        /**
         * Gets the dialog.
         *
         * @return the dialog
         */
        public final Dialog getDialog(){
            return this.dialog;
        }
        
        /**
         * Create the custom Dialog.
         *
         * @return the message dialog
         */
        @SuppressLint("InlinedApi")
        public final MessageDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context);
            final FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.msg_dialog, null);
            final LinearLayout cont = (LinearLayout) layout.findViewById(R.id.dialog_list_container);
            
            // An empty or null title keeps whatever title text the layout already has.
            if(!TextUtils.isEmpty(title))
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            if (listView == null) {
                // The layout is added here and set again with setContentView below, which replaces
                // this first copy.
                dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            
                // set the confirm button
                if (positiveText != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                    // If text is set without a listener, the button is shown but clicking it does
                    // nothing.
                    if (positiveListener != null) {
                        ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
                                    new PositiveClickListener(this, dialog));
                    }
                } else {
                    // if no confirm button just set the visibility to GONE
                    layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                    // Hiding either button also hides the one divider, as both branches hide the
                    // same view.
                    layout.findViewById(R.id.v_button_divide_1).setVisibility(View.GONE);
                }
            
                // set the cancel button
                if (negativeText != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
                              new NegativeClickListener(this, dialog));
                    }
                } else {
                    // if no cancel button just set the visibility to GONE
                    layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                    layout.findViewById(R.id.v_button_divide_1).setVisibility(View.GONE);
                }
                // set the content message
                if (message != null) {
                    ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
                }
                // An unset message leaves the layout's own message text as it is.
                dialog.setContentView(layout);
            } else {
                // add the list item
                cont.addView(listView);
                // In list mode the title bar, buttons and message are hidden; any button text and
                // listeners that were set are ignored.
                cont.setBackgroundResource(R.drawable.white_background);
                // hide the elements not needed for a list
                layout.findViewById(R.id.dialog_title_bar).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_button_bar).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_list_title).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.dialog_title)).setGravity(Gravity.LEFT);
                layout.findViewById(R.id.dialog_message).setVisibility(View.GONE);
                dialog.setContentView(layout);
            }
            // The built dialog is kept so getDialog() returns it; before create() that method
            // returns null.
            this.dialog = dialog;
            return dialog;
        }
    }
}
