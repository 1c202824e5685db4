/*
 * Click handler for the third rating star: selects the stars through selectThirdStar, then enables
 * submit.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class CommentAssistantOption3Listener implements View.OnClickListener
{
    private CommentAssistantActivity activity;
    
    CommentAssistantOption3Listener(CommentAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        CommentAssistantActivity.selectThirdStar(this.activity);
        CommentAssistantActivity.enableSubmit(this.activity);
        // Records the rating as the text "3.0" on the activity for the later submit.
        this.activity.score = "3.0";
    }
}
