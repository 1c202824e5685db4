/*
 * Handles a click on the type tab that sets assistantType to 1 on the apply activity, marks
 * typeTextThree as selected and typeTextFour as not, and swaps the field rows.
 */
package com.zendatec.jingyinghui.assistant;

import android.view.View;

final class ApplyAssistantTabListener implements View.OnClickListener
{
    private ApplyAssistantActivity activity;
    
    ApplyAssistantTabListener(ApplyAssistantActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        this.activity.assistantType = 1;
        this.activity.typeTextThree.setSelected(true);
        this.activity.typeTextFour.setSelected(false);
        // Only firstFieldRow stays visible, and the other two rows are removed from layout.
        this.activity.firstFieldRow.setVisibility(View.VISIBLE);
        this.activity.secondFieldRow.setVisibility(View.GONE);
        this.activity.thirdFieldRow.setVisibility(View.GONE);
    }
}
