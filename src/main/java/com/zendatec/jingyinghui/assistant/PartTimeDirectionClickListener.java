/*
 * Opens the part-time direction picker with the activity's current choice pre-filled. It asks for
 * the selection back with request code 10.
 */
package com.zendatec.jingyinghui.assistant;

import android.content.Intent;
import android.view.View;

import com.zendatec.jingyinghui.personal.SelectPartTimeDirectionActivity;

final class PartTimeDirectionClickListener implements View.OnClickListener {
	private ApplyAssistantActivity activity;
	PartTimeDirectionClickListener(ApplyAssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, SelectPartTimeDirectionActivity.class);
		// The current id and value are passed so that the picker can show the existing choice.
		intent.putExtra("id", activity.chosenContactId);
		intent.putExtra("value", activity.chosenContactValue);
		// Asks the picker to return the choice instead of saving it itself.
		intent.putExtra("is_return_data", true);
		this.activity.startActivityForResult(intent, 10);
	}
}
