/*
 * Click handler that forwards the submit action to the static
 * CommentAssistantActivity.submitComment, passing the activity it was built with.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantActionListener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantActionListener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.submitComment(this.activity);
    }
}
