/*
 * Click handler for the fifth rating star: selectFifthStar marks the stars, and then submit is
 * enabled.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantOption5Listener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantOption5Listener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.selectFifthStar(this.activity);
        CommentAssistantActivity.enableSubmit(this.activity);
        // Stores the top rating as the text "5.0" on the activity's score field.
        this.activity.score = "5.0";
    }
}
