/*
 * Click handler on the publisher menu row that opens the talent pool list screen with no extras.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

final class TalentPoolClickListener implements View.OnClickListener
{
    private MePublisherActivity activity;

    TalentPoolClickListener(MePublisherActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
	Intent talentPoolIntent = new Intent(activity, TalentPoolActivity.class);
	activity.startActivity(talentPoolIntent);
    }

}
