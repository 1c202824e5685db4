/*
 * Touch handler that hides the soft keyboard whenever the view it is attached to is touched.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.MotionEvent;
import android.view.View;

final class CommentAssistantTouchListener implements View.OnTouchListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantTouchListener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final boolean onTouch(View view, MotionEvent event)
    {
        this.activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
