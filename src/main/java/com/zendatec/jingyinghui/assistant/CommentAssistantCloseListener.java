/*
 * Click handler that closes the comment screen, first hiding the soft keyboard and then finishing
 * the activity.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantCloseListener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantCloseListener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        // The keyboard is hidden while the activity is still alive, before finish tears it down.
        this.activity.hideKeyboard();
        this.activity.finish();
    }
}
