/*
 * Packs the search conditions into a result intent and closes the screen with RESULT_OK.
 */
package com.zendatec.jingyinghui.assistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SearchAssistantConfirmClickListener implements View.OnClickListener {

	private SearchAssistantActivity activity;
	SearchAssistantConfirmClickListener(final SearchAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The displayed names are saved on searchCondition but are not put into the intent.
		this.activity.searchCondition.dictionaryOneName = this.activity.dictionaryOneView.getText().toString();
		this.activity.searchCondition.dictionaryTwoName = this.activity.dictionaryTwoView.getText().toString();

		final Intent intent = new Intent();
		// Ranges go out as min,max. For example, minAge 20 and maxAge 30 give "20,30", and a null
		// bound appears as the text null.
		intent.putExtra("age", (this.activity.searchCondition.minAge + ",")
				+ this.activity.searchCondition.maxAge);
		intent.putExtra("region", this.activity.searchCondition.regionCode);
		intent.putExtra("school", this.activity.searchCondition.schoolCode);
		intent.putExtra("body_height", (this.activity.searchCondition.minHeight + ",")
				+ this.activity.searchCondition.maxHeight);
		// Concatenating with "" turns sex into its text form.
		intent.putExtra("sex", this.activity.searchCondition.sex + "");

		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

}
