/*
 * Runnable that finishes the comment activity when run, so closing can be handed to a Handler or
 * other queue.
 */
package com.zendatec.jingyinghui.assistant;

final class CommentAssistantFinishRunnable implements Runnable
{
    private CommentAssistantActivity activity;
    
    CommentAssistantFinishRunnable(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void run()
    {
        this.activity.finish();
    }
}
