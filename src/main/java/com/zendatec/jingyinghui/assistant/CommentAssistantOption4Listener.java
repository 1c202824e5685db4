/*
 * Click handler for the fourth rating star, selecting stars through selectFourthStar and then
 * enabling submit.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantOption4Listener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantOption4Listener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.selectFourthStar(this.activity);
        CommentAssistantActivity.enableSubmit(this.activity);
        // The score is held as the string "4.0" until the comment is submitted.
        this.activity.score = "4.0";
    }
}
