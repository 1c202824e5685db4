/*
 * Click handler for the second rating star, which selects the stars through selectSecondStar and
 * enables submit.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantOption2Listener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantOption2Listener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.selectSecondStar(this.activity);
        CommentAssistantActivity.enableSubmit(this.activity);
        // The score is stored as the string "2.0", not a number, on the activity's score field.
        this.activity.score = "2.0";
    }
}
