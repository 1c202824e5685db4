package com.zendatec.jingyinghui.assistant;

import android.view.MotionEvent;
import android.view.View;

final class CommentAssistantTouchListener implements View.OnTouchListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantTouchListener(CommentAssistantActivity paramCommentAssistantActivity)
    {
        this.activity = paramCommentAssistantActivity;
    }
    
    /**
     * Hides the keyboard on any touch. Returning false leaves the event unconsumed, so the touched
     * view still gets it.
     */
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        this.activity.hideKeyboard();
        return false;
    }
}
