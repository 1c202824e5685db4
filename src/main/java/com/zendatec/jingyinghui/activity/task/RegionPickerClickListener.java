/*
 * Click handler on the region row that opens the dictionary screen with type region3 under request
 * code 1. PublishTaskActivity.onActivityResult reads the OK reply as a province and a city.
 */
package com.zendatec.jingyinghui.activity.task;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.assistant.DictionaryActivity;

final class RegionPickerClickListener implements View.OnClickListener
{
    private PublishTaskActivity activity;

    RegionPickerClickListener(PublishTaskActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
	Intent dictionaryIntent = new Intent(activity, DictionaryActivity.class);
	dictionaryIntent.putExtra("type", "region3");
	activity.startActivityForResult(dictionaryIntent, 1);
    }

}
