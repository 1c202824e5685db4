/*
 * Click handler for the first rating star: selectFirstStar marks the stars, enableSubmit unlocks
 * sending, and the score is stored.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantOption1Listener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantOption1Listener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.selectFirstStar(this.activity);
        CommentAssistantActivity.enableSubmit(this.activity);
        // The score is kept as text; the five option listeners write "1.0" through "5.0".
        this.activity.score = "1.0";
    }
}
