package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantActionListener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantActionListener(CommentAssistantActivity paramCommentAssistantActivity)
    {
        this.activity = paramCommentAssistantActivity;
    }
    
    /**
     * Hands the submit action to the activity. No checks are made here.
     */
    public final void onClick(View paramView)
    {
        CommentAssistantActivity.submitComment(this.activity);
    }
}
